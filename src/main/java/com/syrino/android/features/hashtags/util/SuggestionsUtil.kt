package com.syrino.android.features.hashtags.util

/** Timing of suggestion fetches while someone types a hashtag. */
object SuggestionsUtil {
    /** How long to wait after a keystroke before fetching: longer for short keywords, which change fastest. */
    @JvmStatic
    fun getDuration(keywords: String): Long = if (keywords.length < 3) 500L else 300L
}
