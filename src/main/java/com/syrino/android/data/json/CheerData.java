package com.syrino.android.data.json;

import com.google.gson.annotations.SerializedName;

/**
 * One member's cheer on a post, as the REST API sends it: its id, the post it is on, when it was
 * given and who gave it.
 */
public class CheerData
{
    public long id;

    @SerializedName("post_id")
    public long postId;

    @SerializedName("created_at")
    public String createdAt;

    public PersonThinData user = new PersonThinData();

    public long getId()
    {
        return id;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public String getUserFullName()
    {
        return user.getFullName();
    }

    public String getUserFirstName()
    {
        return user.getFirstName();
    }
}
