package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;

/** A bundle the user holds; a cancelled subscription stays held until its period ends. */
public class PurchasedBundleData extends BundleData
{
    @SerializedName("is_pending_cancellation")
    private boolean pendingCancellation;

    public boolean isPendingCancellation()
    {
        return pendingCancellation;
    }
}
