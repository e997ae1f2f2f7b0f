package com.syrino.android.features.feed.constants

/** Where a post is shown, as the post menus' `mode`: in a list of posts or on the post's own detail screen. */
object FeedContext {
    const val FEED = 0
    const val DETAIL = 1

    @JvmStatic
    fun isDetailMode(mode: Int): Boolean = mode == DETAIL
}
