package com.syrino.android.data.models

/**
 * A video the app plays: its asset and the space, post and comment it was posted in, and the
 * space it is shown in.
 */
class VideoSource(
    val videoAssetId: Long,
    val spaceId: Long?,
    val spaceContextId: Long?,
    val postId: Long?,
    val commentId: Long?
)
