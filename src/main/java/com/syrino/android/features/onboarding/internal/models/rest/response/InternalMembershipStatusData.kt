package com.syrino.android.features.onboarding.internal.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.finance.BundleData

/** The REST API's status of a membership being joined in the app: the bundle and the plan chosen. */
class InternalMembershipStatusData(
    @SerializedName("plan_id") val planId: Long = 0,
    @SerializedName("bundle") val bundle: BundleData = BundleData(),
) {
    /** No membership is in progress. */
    val isEmpty: Boolean get() = bundle.id == 0L
}
