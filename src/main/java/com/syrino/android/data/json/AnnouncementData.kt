package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An announcement as the REST API sends it (`announcements/{id}`): its title and text. */
class AnnouncementData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("body") val body: String? = null,
) : Serializable
