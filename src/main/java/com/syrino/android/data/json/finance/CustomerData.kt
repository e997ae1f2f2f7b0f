package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName

/** The user's billing customer record, as the REST API sends it. */
data class CustomerData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("email") val email: String? = null,
)
