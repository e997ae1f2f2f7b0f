package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** A realtime event's payload: the post [postId] of the space [spaceId] was created or changed. */
class FeedUpdateData(
    @SerializedName("space_id") val spaceId: Long = 0,
    @SerializedName("post_id") val postId: Long = 0,
)
