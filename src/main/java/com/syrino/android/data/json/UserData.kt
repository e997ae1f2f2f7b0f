package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** A user (member) as the REST API sends it. */
data class UserData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("email") val email: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("private_chat") val privateChat: Boolean = true,
    @SerializedName("blocked_user_ids") val blockedUserIds: List<Long>? = null,
)
