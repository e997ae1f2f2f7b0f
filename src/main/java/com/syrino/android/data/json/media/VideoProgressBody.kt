package com.syrino.android.data.json.media

import com.google.gson.annotations.SerializedName

/** One viewing's progress on a post's video, stored under its tracking [id]. */
data class VideoProgressBody(
    @SerializedName("id") val id: String,
    @SerializedName("post_id") val postId: Long,
    @SerializedName("playhead") val playhead: Int,
    @SerializedName("percent_watched") val percentWatched: Int,
)
