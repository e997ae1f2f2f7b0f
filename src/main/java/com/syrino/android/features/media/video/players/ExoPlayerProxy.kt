/*
 * Wraps an ExoPlayer behind the BasePlayer contract. The constructor builds the player, applies
 * the saved captions preference to text-track selection, and picks an HLS, DASH or progressive
 * media source from the video source's type and streaming MIME type. initializePlayer must run
 * after construction: it registers a Player.Listener, cues the media at the requested playhead,
 * binds the player to a StyledPlayerView and a media session, then invokes onNext. Player events
 * are turned into numeric status states through updateStatusState, and the playhead and duration
 * are copied into mVideoStatus in seconds. shutdownPlayer stops playback and reports completion
 * after a delay, while destroyPlayer releases the player, the media session and every pending
 * main-thread callback.
 */
package com.syrino.android.features.media.video.players

import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLivePlaybackSpeedControl
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import app.callbacks.DispatchConsumer
import app.dispatch2.DispatchRunnable
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ClickVideoCaptionsAnalyticsEventModel
import com.syrino.android.app.analytics.PlayVideoAnalyticsEventModel
import com.syrino.android.app.analytics.PlayVideoEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.MimeType
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/**
 * The handler parameter is passed only to BasePlayer; inside this class the name handler refers to
 * the main-looper Handler field, not to this parameter.
 */
class ExoPlayerProxy(
    handler: SubscriptionHandler,
    fragment: Fragment,
    source: VideoSource,
    listener: PlayerListener
) : BasePlayer(handler, fragment, source, listener)
{
    /**
     * Built once in init, used by every other method, and released only in destroyPlayer.
     */
    private val player: ExoPlayer
    /**
     * Chosen once in init from the source type, and the same instance is set on the player by
     * every cueVideo call.
     */
    private val mediaSource: BaseMediaSource
    private val playerView = StyledPlayerView(mContext)
    /**
     * Main-looper Handler for delayed work: the 800 ms dialog close, the 800 ms shutdown callback
     * and the one-second progress runnable. destroyPlayer removes everything queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted one second ahead by updatePlayhead while the player is ready and set to play.
     */
    private val progressRunnable = DispatchRunnable(this, 13)
    private var mediaSession: MediaSessionCompat? = null
    private var mediaSessionConnector: MediaSessionConnector? = null
    /**
     * True until the first READY state logs a play analytics event. A captions toggle in
     * onTracksChanged sets it back to true, so the next READY logs a new play event with the
     * current captions choice.
     */
    private var pendingPlayAnalytics = true

    init
    {
        player = ExoPlayer.Builder(mContext)
            .setLivePlaybackSpeedControl(DefaultLivePlaybackSpeedControl.Builder().build())
            .setLoadControl(DefaultLoadControl.Builder().build())
            .build()

        // Text tracks stay disabled unless the saved captions preference is true, and text tracks
        // with an undetermined language are not auto-selected, so captions start in the state last
        // saved.
        player.trackSelectionParameters = player.trackSelectionParameters
            .buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !SharedPrefUtil.getBoolean(SharedPrefsConfig.videoCaptionsEnabledKey))
            .setSelectUndeterminedTextLanguage(false)
            .build()

        val dataSourceFactory = DefaultHttpDataSource.Factory()
        dataSourceFactory.setUserAgent(Util.getUserAgent(mContext, AppUtil.appName))
        // Every HTTP request made through this factory carries the app's user agent and the
        // current network's link as Referer; all media source branches below share this factory.
        dataSourceFactory.setDefaultRequestProperties(hashMapOf("Referer" to Network.current().networkLink))

        // Read once here; only the video/mighty branch uses it, and the other branches load
        // getUri() instead.
        val streamUri = mVideoSource.getStreamingUri()

        // Example: type video/mighty with an HLS-compatible streaming MIME type gives an
        // HlsMediaSource for streamUri, type video/hls gives an HlsMediaSource for getUri(), and
        // any unlisted type falls back to progressive playback of getUri().
        this.mediaSource = when(mVideoSource.getType())
        {
            "video/mighty" ->
            {
                when
                {
                    MimeType.isTypeVideoHLSCompatible(mVideoSource.getStreamingMimeType()) ->
                    {
                        Timber.d("Initializing Player for Access Controlled HLS...")
                        HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(streamUri))
                    }

                    MimeType.isTypeVideoDASHCompatible(mVideoSource.getStreamingMimeType()) ->
                    {
                        Timber.d("Initializing Player for Access Controlled DASH...")
                        DashMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(streamUri))
                    }

                    else ->
                    {
                        // For video/mighty, a streaming MIME type that is neither HLS- nor
                        // DASH-compatible is played as a progressive file.
                        Timber.d("Initializing Player for Access Controlled MP4...")
                        ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(streamUri))
                    }
                }
            }

            "video/dash" ->
            {
                Timber.d("Initializing Player for DASH...")
                DashMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(mVideoSource.getUri()))
            }

            "video/hls" ->
            {
                Timber.d("Initializing Player for HLS...")
                HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(mVideoSource.getUri()))
            }

            else ->
            {
                Timber.d("Initializing Player for MP4...")
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(mVideoSource.getUri()))
            }
        }
    }
    //region Overridden Methods

    override fun isPipSupported() : Boolean
    {
        // Picture-in-picture support depends only on the current network's NATIVE_VIDEO_PIP flag,
        // which is read again on every call.
        return Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NATIVE_VIDEO_PIP)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean)
    {
        // In picture-in-picture the controls are hidden and auto-show is turned off, so playback
        // events do not bring them back; leaving picture-in-picture restores both.
        if(isInPictureInPictureMode) playerView.hideController()
        else playerView.showController()
        playerView.controllerAutoShow = !isInPictureInPictureMode
    }

    override fun pause()
    {
        Timber.d("Pause requested...")
        // Only playWhenReady is cleared; the player stays prepared at its current position.
        player.playWhenReady = false
    }

    override fun play()
    {
        Timber.d("Play requested...")
        player.playWhenReady = true
    }

    override fun seek(seconds: Int)
    {
        Timber.d("Seek to $seconds seconds requested...")
        player.seekTo(TimeKeeper.secondsToMillis(seconds))
    }

    override fun shutdownPlayer(onComplete: MNAction?)
    {
        Timber.d("Shutting Down Player...")
        player.stop()
        // A video that has already reached state 20 keeps that state; any other state is replaced
        // by 13 after stopping.
        if (mVideoStatus.state != 20)
        {
            updateStatusState(13)
        }
        // onComplete runs 800 ms later on the main looper, not synchronously. Calling
        // destroyPlayer within that window clears the Handler, so the callback is dropped.
        handler.postDelayed({ MNCallback.safeInvoke(onComplete) }, 800L)
    }
    //endregion

    //region Internal Methods

    private fun cueVideo(playhead: Int)
    {
        if (mVideoStatus != null)
        {
            // Resetting to state 0 makes onTracksChanged ignore the track events produced while
            // the new media loads.
            updateStatusState(0)
        }

        player.setMediaSource(mediaSource)
        // prepare() only starts loading, so the duration is usually not yet known right after it;
        // the checks below handle that case.
        player.prepare()

        var cuePosition = TimeKeeper.secondsToMillis(playhead)
        // C.TIME_UNSET becomes 0, so the check below treats an unknown duration as non-positive.
        val duration = if(player.duration != C.TIME_UNSET) player.duration else 0L

        // The end-of-video check runs only when the duration is known. Example: a 600 s playhead
        // on a 300 s video resets to 0, but with an unknown duration the player still seeks to 600
        // s.
        if (duration <= 0)
        {
            Timber.d("Could not determine duration on media initialization. Deferring...")
        }
        else if(cuePosition >= duration)
        {
            cuePosition = 0
            Timber.d("Video cue position reset to zero. Position was at or beyond video end.")
        }
        // A cue position of zero issues no seek.
        if(cuePosition > 0)
        {
            Timber.d("Cuing video playhead to $cuePosition milliseconds")
            player.seekTo(cuePosition)
        }

        // The status starts from the player's current position in seconds and a duration of 0 when
        // it is unknown; updatePlayhead fills in the duration later, once the player reports one.
        initializeStatus(TimeKeeper.millisToSeconds(player.currentPosition), TimeKeeper.millisToSeconds(duration))

        Timber.d("Video Player Initialized. Auto Play: ${mVideoSource.isAutoPlay()}")

        // Autoplay is applied last, after cueing and status initialization.
        player.playWhenReady = mVideoSource.isAutoPlay()
    }

    /** Reads the player's playhead and duration into the video status now. */
    fun refreshState() = updatePlayhead()

    /**
     * Copies the player's time into mVideoStatus in whole seconds. While the player is ready and
     * playing, it also sets state 11 and schedules progressRunnable one second ahead; when paused
     * or buffering nothing is rescheduled.
     */
    private fun updatePlayhead()
    {
        //The duration may not be available on player initialization.
        if (!mVideoStatus.isDurationKnown && player.duration != C.TIME_UNSET)
        {
            Timber.d("Duration Determined: ${player.duration}")
            // The duration is copied only once, because after isDurationKnown becomes true this
            // branch is skipped.
            mVideoStatus.duration = TimeKeeper.millisToSeconds(player.duration)
        }
        mVideoStatus.playhead = TimeKeeper.millisToSeconds(player.currentPosition)

        Timber.d("Playhead: ${mVideoStatus.playhead} Seconds (${mVideoStatus.percentWatched}%% Watched)")

        if (player.playbackState == Player.STATE_READY && player.playWhenReady)
        {
            updateStatusState(11)
            // Removing before posting keeps a single pending progressRunnable, whether
            // updatePlayhead is reached from a READY event or from refreshState.
            handler.removeCallbacks(progressRunnable)
            handler.postDelayed(progressRunnable, 1000L)
        }
    }

    override fun destroyPlayer()
    {
        Timber.d("Destroying Player...")
        // Teardown order: deactivate the session and detach the connector before releasing the
        // player, then release the session, then drop every pending main-thread callback,
        // including progressRunnable and delayed dialog closes.
        mediaSession?.isActive = false
        mediaSessionConnector?.setPlayer(null)
        mediaSessionConnector = null
        player.release()
        mediaSession?.release()
        mediaSession = null
        handler.removeCallbacksAndMessages(null)
    }
    //endregion

    //region Player Methods

    override fun initializePlayer(initialPlayheadPosition: Int, onNext: MNAction?, onError: MNConsumer<String>?)
    {
        Timber.d("Initializing ExoPlayer...")

        // A new listener is added on each call, so initializePlayer is meant to run once per
        // instance; a second call would deliver every event twice.
        player.addListener(object : Player.Listener
        {
            override fun onPlaybackStateChanged(state: Int)
            {
                super.onPlaybackStateChanged(state)

                when(state)
                {
                    Player.STATE_BUFFERING ->
                    {
                        // Buffering shows a black loading dialog, and the action given to it calls
                        // onPlayerClosed.
                        LoadingDialog.showBlack(MNAction { onPlayerClosed() })
                        Timber.d("Video Buffering at ${player.currentPosition}...")
                    }

                    Player.STATE_ENDED ->
                    {
                        Timber.d("Video Ended")
                        // The dialog closes after 800 ms, and the status moves to 20, one of the
                        // states ProgressObserver reports on.
                        handler.postDelayed({ LoadingDialog.close() }, 800L)
                        updateStatusState(20)
                    }

                    Player.STATE_IDLE ->
                    {
                        Timber.w("Player Idle. No Media!")
                    }

                    Player.STATE_READY ->
                    {
                        LoadingDialog.close()
                        // This also drops progressRunnable and any delayed dialog close or
                        // shutdown callback; updatePlayhead below posts the runnable again when
                        // playing.
                        handler.removeCallbacksAndMessages(null) //Clear buffering callbacks.
                        if(player.playWhenReady)
                        {
                            Timber.d("Playback Started...")
                            // READY with playWhenReady gives state 10 and READY while paused gives
                            // 12; when playing, updatePlayhead then replaces 10 with 11 in the
                            // same pass.
                            updateStatusState(10)
                        }
                        else
                        {
                            Timber.d("Playback Paused...")
                            updateStatusState(12)
                        }
                        updatePlayhead()
                        if(pendingPlayAnalytics)
                        {
                            // The event variant follows the saved captions preference, which
                            // onTracksChanged keeps in step with the selected text track.
                            val event =
                                if(SharedPrefUtil.getBoolean(SharedPrefsConfig.videoCaptionsEnabledKey)) PlayVideoEvent.VIDEO_PLAYER_WITH_CAPTIONS
                                else PlayVideoEvent.VIDEO_PLAYER_WITHOUT_CAPTIONS

                            PlayVideoAnalyticsEventModel(event, mVideoSource).logEvent()
                            pendingPlayAnalytics = false
                        }
                    }
                }
            }

            override fun onPlayerError(exception: PlaybackException)
            {
                super.onPlayerError(exception)

                LoadingDialog.close()
                // Wraps the proxy's own onPlayerError, so the same action can run directly or be
                // passed to DispatchConsumer as the failure path of the URI refetch.
                val onPlayerError = MNAction { this@ExoPlayerProxy.onPlayerError() }

                when (exception)
                {
                    is ExoPlaybackException ->
                    {
                        when (exception.type)
                        {
                            //Media Source Error...
                            ExoPlaybackException.TYPE_SOURCE ->
                            {
                                Timber.w("Media source exception occurred: ${exception.message}")
                                // Source errors on video/mighty fetch a new streaming URI while
                                // streamingFetchCount is 2 or less; example: a count of 3 falls to
                                // the else branch and reports the error. State 100 marks the wait,
                                // which both observers ignore.
                                if(mVideoSource.getType() == "video/mighty" && mVideoSource.streamingFetchCount <= 2)
                                {
                                    //Fetch a new streaming URI if the fetch count is at most 2.
                                    updateStatusState(100)
                                    // On success onPullStreamingUri runs; on failure
                                    // DispatchConsumer receives the wrapped onPlayerError action.
                                    mVideoSource.fetchStreamingUri(mHandler, MNAction { onPullStreamingUri() }, DispatchConsumer(5, this@ExoPlayerProxy, onPlayerError))
                                }
                                else
                                {
                                    //Flag the error and terminate.
                                    updateStatusState(900)
                                    onPlayerError.run()
                                }
                            }

                            //Renderer Error...
                            ExoPlaybackException.TYPE_RENDERER ->
                            {
                                Timber.e("Video renderer exception occurred: ${exception.message}")

                                //Flag the error and terminate.
                                updateStatusState(900)
                                onPlayerError.run()
                            }

                            //Unexpected Exception...
                            ExoPlaybackException.TYPE_UNEXPECTED ->
                            {
                                Timber.e("Unexpected playback exception occurred: ${exception.message}")

                                //Flag the error and terminate.
                                updateStatusState(900)
                                onPlayerError.run()
                            }

                            //Remote Exception...
                            ExoPlaybackException.TYPE_REMOTE ->
                            {
                                Timber.e("Remote playback exception occurred: ${exception.message}")

                                //Flag the error and terminate.
                                updateStatusState(900)
                                onPlayerError.run()
                            }
                        }
                    }

                    else ->
                    {
                        Timber.e("Unknown playback exception occurred: ${exception.message}")

                        //Flag the error and terminate.
                        updateStatusState(900)
                        onPlayerError.run()
                    }
                }
            }

            override fun onTracksChanged(tracks: Tracks)
            {
                super.onTracksChanged(tracks)

                //Don't send this event if the status was just created. It likely means a new video event...
                if(mVideoStatus.state == 0) return

                //Retrieve the state of the captions toggle for this video event...
                var captionsEnabled = false
                // Captions count as on only if a selected text group's first format has a
                // non-blank language, so a selected group without a language counts as off.
                for(group in tracks.groups)
                {
                    if(group.type == C.TRACK_TYPE_TEXT &&
                        group.mediaTrackGroup.getFormat(0).language.isNotBlankOrNull() &&
                        group.isSelected)
                    {
                        captionsEnabled = true
                        break
                    }
                }

                //Compare the captions state between the globals and what the player reports. If they mis-match the captions
                //have been toggled and we should record this.
                if(SharedPrefUtil.getBoolean(SharedPrefsConfig.videoCaptionsEnabledKey) != captionsEnabled)
                {
                    //Store the updated captions SP
                    SharedPrefUtil.putBoolean(SharedPrefsConfig.videoCaptionsEnabledKey, captionsEnabled)

                    //Record a the captions toggle action.
                    val event =
                        if(SharedPrefUtil.getBoolean(SharedPrefsConfig.videoCaptionsEnabledKey))
                        {
                            ClickEvent.VIDEO_PLAYER_CAPTIONS_ON_BUTTON
                        }
                        else
                        {
                            ClickEvent.VIDEO_PLAYER_CAPTIONS_OFF_BUTTON
                        }

                    ClickVideoCaptionsAnalyticsEventModel(event, mVideoSource).logEvent()
                    // The next READY state will log a play event again, tagged with the new
                    // captions choice.
                    pendingPlayAnalytics = true
                }
            }
        })

        //Initialize the starting media on the player...
        cueVideo(initialPlayheadPosition)

        // The subtitle button changes the text-track selection, which reaches onTracksChanged and
        // updates the saved captions preference.
        playerView.setShowSubtitleButton(true)

        //Bind the player to the view...
        playerView.player = player

        //Attach the player to the view
        attachPlayerView(playerView)

        //Create a media session and link it to the player...
        val mediaSession = MediaSessionCompat(mContext, mContext.packageName)
        // The connector exposes the player to the media session; destroyPlayer detaches and
        // releases both.
        val connector = MediaSessionConnector(mediaSession)
        connector.setPlayer(player)
        mediaSessionConnector = connector
        mediaSession.isActive = true
        this.mediaSession = mediaSession

        // onNext runs synchronously once setup is done, which can be before the media has finished
        // loading, because prepare only starts loading.
        MNCallback.safeInvoke(onNext)
    }
    //endregion

    companion object
}
