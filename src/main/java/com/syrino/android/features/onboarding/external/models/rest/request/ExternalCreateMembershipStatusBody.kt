/*
 * Request body that Gson serializes to JSON as a bundle_id and plan_id pair.
 */
package com.syrino.android.features.onboarding.external.models.rest.request

import com.google.gson.annotations.SerializedName

data class ExternalCreateMembershipStatusBody(
    @SerializedName("bundle_id") val bundleId: Long,
    @SerializedName("plan_id") val planId: Long
)
