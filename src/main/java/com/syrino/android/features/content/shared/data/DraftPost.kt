package com.syrino.android.features.content.shared.data

/** A post being written in the post composer. */
class DraftPost : BaseDraft() {
    /** The id of the video uploaded for this post, once the upload finished. */
    val uploadedVideoAssetId: String? get() = videoAsset?.id

    /** Whether a video was uploaded for this post (it is processed after posting). */
    override val hasUploadedVideoAsset: Boolean get() = uploadedVideoAssetId != null || super.hasUploadedVideoAsset
}
