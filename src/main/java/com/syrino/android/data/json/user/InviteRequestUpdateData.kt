package com.syrino.android.data.json.user

import com.google.gson.annotations.SerializedName

/** A realtime update of a request to join: its [status] ("pending", "approved" or "rejected"). */
data class InviteRequestUpdateData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("status") val status: String? = null,
)
