package com.syrino.android.data.models

/**
 * Where one video's playback stands: the player's [state] code (0 new, 10 playing, 11 playing on,
 * 12 paused, 13 stopped, 20 ended, 100 awaiting a streaming URI, 900 failed), the [playhead] and
 * [duration] in seconds, and whether the lesson was marked complete.
 */
class VideoStatus(var playhead: Int, var duration: Int) {
    var state: Int = 0
    var isComplete: Boolean = false

    /** The duration is 0 until the player knows it. */
    val isDurationKnown: Boolean
        get() = duration > 0

    /** Percent of the video up to the playhead, 0 to 100 (0 while the duration is unknown). */
    val percentWatched: Int
        get() = if (isDurationKnown) (playhead * 100 / duration).coerceIn(0, 100) else 0
}
