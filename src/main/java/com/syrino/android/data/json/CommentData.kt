package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** A comment (or a reply to one) as the REST API sends it. */
data class CommentData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("text") val text: String? = null,
)
