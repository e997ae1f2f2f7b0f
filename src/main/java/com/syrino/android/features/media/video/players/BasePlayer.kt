package com.syrino.android.features.media.video.players

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.CourseObserver
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.features.media.video.observers.ProgressObserver
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * A video player shown in a fragment: plays one [VideoSource], keeps its [VideoStatus] and fans
 * every status change out to the source's observers (server progress) and to the host's
 * [PlayerListener].
 */
abstract class BasePlayer(
    protected val mHandler: SubscriptionHandler,
    protected val mFragment: Fragment,
    protected val mVideoSource: VideoSource,
    protected val mListener: PlayerListener,
) {
    protected val mContext: Context = mFragment.requireContext()
    protected var mVideoStatus: VideoStatus = VideoStatus(0, 0)
    private val observers = listOf(ProgressObserver(mVideoSource), CourseObserver(mVideoSource))

    abstract fun isPipSupported(): Boolean

    abstract fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean)

    abstract fun play()

    abstract fun pause()

    abstract fun seek(seconds: Int)

    abstract fun shutdownPlayer(onComplete: MNAction?)

    abstract fun destroyPlayer()

    abstract fun initializePlayer(initialPlayheadPosition: Int, onNext: MNAction?, onError: MNConsumer<String>?)

    /** Starts a new status (state 0) at [playhead] of a [duration] (0 when unknown), in seconds. */
    protected fun initializeStatus(playhead: Int, duration: Int) {
        mVideoStatus = VideoStatus(playhead, duration)
    }

    /** Sets the status state and tells the observers and the host. */
    fun updateStatusState(state: Int) {
        mVideoStatus.state = state
        observers.forEach { it.update(mHandler, mVideoStatus) }
        mListener.onStatusChanged(mVideoStatus)
    }

    /** Puts the player's view into the fragment's view, filling it. */
    protected fun attachPlayerView(view: View) {
        (mFragment.view as? ViewGroup)?.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** The user closed the player (e.g. the buffering dialog). */
    protected fun onPlayerClosed() = mListener.onPlayerClosed()

    /** Playback failed for good. */
    protected fun onPlayerError() = mListener.onPlayerError()

    /** A fresh streaming URI arrived after a source error: the host plays it on from the playhead. */
    protected fun onPullStreamingUri() {
        Timber.d("Streaming URI refreshed; restarting at ${mVideoStatus.playhead} s")
        destroyPlayer()
        mListener.onStreamingUriRefreshed(mVideoStatus.playhead)
    }
}
