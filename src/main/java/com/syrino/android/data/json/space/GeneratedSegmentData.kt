package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.MemberData

/** A group of members the server put together (e.g. people in one city), with a page of its members. */
class GeneratedSegmentData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("members") val members: List<MemberData> = emptyList(),
)
