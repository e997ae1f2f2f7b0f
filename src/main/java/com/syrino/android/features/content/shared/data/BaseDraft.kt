package com.syrino.android.features.content.shared.data

import app.composer.ViewBindingProvider
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.features.chat.fragments.ChatCallbackDispatcher
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.linkedin.android.spyglass.tokenization.QueryToken
import java.io.File
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import java.io.Serializable
import kotlinx.coroutines.flow.MutableStateFlow

/** Something being written (a post, a comment): tells its screen when an attached asset changed. */
open class BaseDraft : Serializable {
    /** Runs when the draft's attached asset (image, GIF) changed, so the composer redraws it. */
    @Transient
    var onAssetChanged: MNAction? = null

    /** The device file being uploaded for the draft; [FileInfo.empty] when none. */
    var localFile: FileInfo = FileInfo.empty
    var isVideoUploading = false
    var embeddedLink = EmbeddedLinkData()
    var asset: AssetData? = null
    var videoAsset: VideoAssetData? = null

    /** Whether the file being uploaded is a video (stored as [videoAsset] once uploaded). */
    val hasPendingVideoAsset: Boolean get() = isVideoUploading && localFile.isVideo

    /** Whether the draft has changes not yet posted or saved: an attached or uploading file. */
    open val isDirty: Boolean get() = asset != null || videoAsset != null || localFile !== FileInfo.empty

    /** Follows [isDirty] for the composer's screen (made through [ViewBindingProvider] 15). */
    @Suppress("UNCHECKED_CAST")
    val _isDirtyFlow by lazy { ViewBindingProvider(this, 15)() as MutableStateFlow<Boolean> }

    /** The word being typed that suggestions (mentions, hashtags) are shown for. */
    var suggestionsQuery = QueryToken("")

    fun notifyAssetChange() = MNCallback.safeInvoke(onAssetChanged)

    /**
     * Uploads [file] for the draft: once the server holds it, it becomes the draft's asset (or
     * video) and [onAttached] runs ([ChatCallbackDispatcher] 15); a failure goes to [onError] (16).
     */
    fun attachAsset(handler: SubscriptionHandler?, onAttached: MNAction, onError: MNConsumer<in CommandError>, file: LocalFileInfo) {
        localFile = file
        isVideoUploading = true
        val stored = ChatCallbackDispatcher(15, this, onAttached)
        val failed = ChatCallbackDispatcher(16, this, onError)
        // The picked file (a content or file URI) is copied to the cache under its URI's name, then uploaded.
        val context = MBApplication.getContext()
        val copy = File(context.cacheDir, File(file.uri.lastPathSegment ?: "upload").name)
        context.contentResolver.openInputStream(file.uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
        NetworkPresenter.uploadVideoAsset(handler, copy, MNConsumer { }, MNConsumer { },
            MNConsumer { stored.accept(it) }, MNConsumer { failed.accept(it) })
    }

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
