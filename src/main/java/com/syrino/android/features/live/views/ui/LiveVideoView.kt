package com.syrino.android.features.live.views.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import app.dispatch2.DispatchRunnable
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

/**
 * Plays a live stream: setting [mediaUri] loads it into [player] (if one is attached) on the
 * view's next frame (DispatchRunnable 12).
 */
class LiveVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var player: Player? = null

    var mediaUri: Uri? = null
        set(value) {
            field = value
            post(DispatchRunnable(this, 12))
        }

    /** Loads streams into [exoPlayer] and starts them as soon as they are ready. */
    class Player(val exoPlayer: ExoPlayer) {
        fun load(uri: Uri) {
            exoPlayer.setMediaItem(MediaItem.fromUri(uri))
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }
    }
}
