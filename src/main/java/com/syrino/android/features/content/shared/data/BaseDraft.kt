package com.syrino.android.features.content.shared.data

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import java.io.Serializable

/** Something being written (a post, a comment): tells its screen when an attached asset changed. */
open class BaseDraft : Serializable {
    /** Runs when the draft's attached asset (image, GIF) changed, so the composer redraws it. */
    @Transient
    var onAssetChanged: MNAction? = null

    /** Whether the draft has changes not yet posted or saved. */
    var isDirty = false

    /** The word being typed that suggestions (mentions, hashtags) are shown for. */
    var suggestionsQuery = QueryToken("")

    fun notifyAssetChange() = MNCallback.safeInvoke(onAssetChanged)

    /** The files uploaded for this draft, newest last. */
    val uploadedAssets = ArrayList<DraftAsset>()

    /** The video the post being edited already has (an empty asset when none). */
    var existingVideo = DraftAsset()

    /** Whether the draft's video gets captions. */
    var areCaptionsEnabled = false
        private set

    open val hasUploadedVideoAsset: Boolean get() = uploadedAssets.any { it.isVideo }
    val hasUploadedImageAsset: Boolean get() = uploadedAssets.any { !it.isVideo }
    val hasAnyVideo: Boolean get() = hasUploadedVideoAsset || existingVideo.assetUrl.isNotEmpty()

    /** The newest uploaded video. */
    val attachedVideoAsset: DraftAsset get() = uploadedAssets.last { it.isVideo }

    /** The file uploaded last. */
    fun newAsset(): DraftAsset = uploadedAssets.last()

    fun setCaptionsEnabled(enabled: Boolean) {
        areCaptionsEnabled = enabled
    }

    /** The card showing the newest uploaded picture (a video's thumbnail), or none. */
    fun toAttachment(): BaseAttachment? {
        val asset = uploadedAssets.lastOrNull() ?: return null
        return ImageAttachment.create(if (asset.isVideo) asset.thumbnailUrl else asset.assetUrl)
    }
}
