package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName

/** A segment (a badge members hold) as the server sends it: its image, title, text and member count. */
class SegmentData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("avatar_url") val avatarURL: String = "",
    @SerializedName("member_count") val memberCount: Int? = null,
)
