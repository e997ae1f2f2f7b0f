package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A bundle (a membership product made of plans) as the REST API sends it. A non-paid bundle is
 * joined rather than bought.
 */
public class BundleData implements Serializable
{
    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name = "";

    @SerializedName("is_nonpaid")
    private boolean nonpaid;

    @SerializedName("is_free")
    private boolean free;

    @SerializedName("plans")
    private List<PlanData> plans = new ArrayList<>();

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name == null ? "" : name;
    }

    public boolean isNonpaid()
    {
        return nonpaid;
    }

    public boolean isFree()
    {
        return free;
    }

    /** The plans the bundle is sold (or joined) by. */
    public List<PlanData> getPlans()
    {
        return plans == null ? new ArrayList<>() : plans;
    }
}
