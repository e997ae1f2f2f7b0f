package com.syrino.android.features.media.video.observers

import com.syrino.android.data.models.VideoStatus

/**
 * The player host: told of status changes, of the player being closed, of failures, and of a
 * refreshed streaming URI (to be played on from [playhead] seconds by a new player).
 */
interface PlayerListener {
    fun onStatusChanged(status: VideoStatus)

    fun onPlayerClosed()

    fun onPlayerError()

    fun onStreamingUriRefreshed(playhead: Int)
}
