package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One plan (price and period) of a bundle, as the REST API sends it. */
public class PlanData implements Serializable
{
    @SerializedName("id")
    private long id;

    @SerializedName("is_token_gated")
    private boolean tokenGated;

    @SerializedName("amount")
    private long amount;

    public long getId()
    {
        return id;
    }

    /** The plan's price in cents. */
    public long getAmount()
    {
        return amount;
    }

    /** Whether the plan costs nothing. */
    public boolean isNotPaid()
    {
        return amount == 0;
    }

    /** Whether the plan is joined by holding a token in a web3 wallet rather than by paying. */
    public boolean isTokenGated()
    {
        return tokenGated;
    }
}
