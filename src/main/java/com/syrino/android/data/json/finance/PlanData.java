package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One plan (price and period) of a bundle, as the REST API sends it. */
public class PlanData implements Serializable
{
    @SerializedName("id")
    private long id;

    public long getId()
    {
        return id;
    }
}
