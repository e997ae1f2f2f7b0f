package com.syrino.android.data.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable
import java.util.UUID

/**
 * A video to play: its [type] ("video/mighty" for access-controlled assets whose streaming URI is
 * fetched from the server, "video/hls", "video/dash", else progressive), where it sits (space,
 * post, comment, course lesson) and when watching it completes the lesson.
 */
class VideoSource(
    private val type: String,
    private val uri: String,
    val videoAssetId: Long = 0,
    val postId: Long = 0,
    val spaceId: Long = 0,
    val spaceContextId: Long = 0,
    val commentId: Long? = null,
    val courseId: Long = 0,
    val completionTrigger: Boolean = false,
    val completionTriggerThreshold: Int = 100,
    private val autoPlay: Boolean = true,
    private var streamingUri: String? = null,
    private var streamingMimeType: String? = null,
) : Serializable {

    /** How many times the streaming URI was fetched again after a source error. */
    var streamingFetchCount: Int = 0
        private set

    /** One id per viewing of this source, so the server keeps one progress record for it. */
    private val trackingId: String by lazy { UUID.randomUUID().toString() }

    fun getType(): String = type

    fun getUri(): String = uri

    fun getStreamingUri(): String = streamingUri ?: uri

    fun getStreamingMimeType(): String? = streamingMimeType

    fun isAutoPlay(): Boolean = autoPlay

    fun getVideoTrackingId(): String = trackingId

    /** Fetches a fresh streaming URI (and MIME type) of the asset, then runs [onSuccess]. */
    fun fetchStreamingUri(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        streamingFetchCount++
        NetworkPresenter.getVideoAsset(handler, videoAssetId, { asset ->
            streamingUri = asset.streamingUri
            streamingMimeType = asset.streamingMimeType
            onSuccess.run()
        }, { onError.accept(it) })
    }

    companion object {
        /**
         * A fresh streaming URI could not be fetched: [source] goes on to [onSuccess] as it is, so
         * the player falls back to the URI it already has.
         */
        @JvmStatic
        fun onFetchError(source: VideoSource, onSuccess: MNConsumer<Any?>, error: CommandError) {
            Timber.w("Could not refresh the streaming URI of video asset ${source.videoAssetId}: ${error.message}")
            onSuccess.accept(source)
        }
    }
}
