package com.syrino.android.data.json.media

import com.google.gson.annotations.SerializedName

/** A video asset as the server gives it: the current access-controlled streaming URI and its MIME type. */
data class VideoAssetData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("streaming_uri") val streamingUri: String? = null,
    @SerializedName("streaming_mime_type") val streamingMimeType: String? = null,
)
