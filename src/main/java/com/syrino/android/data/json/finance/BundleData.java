package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.features.onboarding.external.data.ExternalScreeningQuestionData;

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

    @SerializedName("has_waiver")
    private boolean waiver;

    @SerializedName("archived_at")
    private String archivedAt = "";

    @SerializedName("profile_questions")
    private List<ExternalScreeningQuestionData> profileQuestions = new ArrayList<>();

    @SerializedName("associated_space")
    private AssociatedSpace associatedSpace;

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

    /** Whether a waiver must be signed before the bundle is joined. */
    public boolean hasWaiver()
    {
        return waiver;
    }

    /** When the bundle was archived (no longer sold); blank while it is live. */
    public String getArchivedAt()
    {
        return archivedAt == null ? "" : archivedAt;
    }

    /** The questions members joining through this bundle answer. */
    public List<ExternalScreeningQuestionData> getProfileQuestions()
    {
        return profileQuestions == null ? new ArrayList<>() : profileQuestions;
    }

    /** The space the bundle gives access to, if any. */
    public AssociatedSpace getAssociatedSpace()
    {
        return associatedSpace;
    }

    /** The plans the bundle is sold (or joined) by. */
    public List<PlanData> getPlans()
    {
        return plans == null ? new ArrayList<>() : plans;
    }

    /** The space a bundle gives access to: its id and whether it runs a course. */
    public static class AssociatedSpace implements Serializable
    {
        @SerializedName("id")
        public long id;

        @SerializedName("has_course")
        public boolean hasCourse;
    }
}
