package com.syrino.android.features.media.video.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.features.media.video.players.BasePlayer
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * The player host: shows one [VideoSource] full screen in an [ExoPlayerProxy], starts a new
 * player where the last stopped when the streaming URI was refreshed, and leaves when the player
 * is closed or fails for good (telling the member of the failure).
 */
class VideoPlayerFragment : MBFragment(), PlayerListener {
    private val source: VideoSource by lazy { requireArguments().getSerializable(ARG_SOURCE) as VideoSource }
    private var player: BasePlayer? = null

    /** The player's last reported status. */
    var status: VideoStatus? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { setBackgroundColor(Color.BLACK) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startPlayer(0)
    }

    private fun startPlayer(playhead: Int) {
        (view as? ViewGroup)?.removeAllViews()
        player = ExoPlayerProxy(this, this, source, this).also { it.initializePlayer(playhead, null, null) }
    }

    override fun onStatusChanged(status: VideoStatus) {
        this.status = status
    }

    override fun onPlayerClosed() = FragmentNavigator.handleBackPressed()

    override fun onPlayerError() {
        Timber.w("Video %s could not be played", source.getUri())
        DialogUtil.showError(R.string.video_playback_failed)
        FragmentNavigator.handleBackPressed()
    }

    override fun onStreamingUriRefreshed(playhead: Int) = startPlayer(playhead)

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        player?.onPictureInPictureModeChanged(isInPictureInPictureMode)
    }

    override fun onDestroyView() {
        player?.destroyPlayer()
        player = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_SOURCE = "video_source"

        /** A player screen for [source]; `show()` puts it over the current screen. */
        @JvmStatic
        fun create(source: VideoSource) = VideoPlayerFragment().apply { arguments = bundleOf(ARG_SOURCE to source) }
    }
}
