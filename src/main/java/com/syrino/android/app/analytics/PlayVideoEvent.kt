package com.syrino.android.app.analytics

/**
 * Names of video-play events (with or without captions on); [eventName] follows the PLAY
 * past-tense word in the event name and is the event's object id.
 */
enum class PlayVideoEvent(val eventName: String) {
    VIDEO_PLAYER_WITH_CAPTIONS("video_player_with_captions"),
    VIDEO_PLAYER_WITHOUT_CAPTIONS("video_player_without_captions")
}
