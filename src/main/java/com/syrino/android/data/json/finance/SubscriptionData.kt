package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName

/** A subscription to a bundle (plan): its name, next charge and whether its payment is past due. */
class SubscriptionData {
    var id: Long = 0

    @SerializedName("bundle_id")
    var bundleId: Long = 0

    var name: String = ""

    @SerializedName("amount_text")
    var amountText: String = ""

    @SerializedName("is_past_due")
    var isPastDue: Boolean = false
}
