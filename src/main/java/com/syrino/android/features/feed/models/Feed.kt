package com.syrino.android.features.feed.models

import timber.log.Timber

/**
 * The app's feeds as a whole, and the latest copy of each card the user saved ([storeCard]). A
 * change that can reach any feed (a member blocked, a post hidden) marks them all stale: a feed loaded before the latest [staleGeneration] reloads before it shows.
 */
object Feed {
    @JvmStatic
    var staleGeneration = 0
        private set

    private val cards = mutableMapOf<Long, PostCard>()

    /**
     * Keeps [card] as the latest copy of its post, in place of an older one; with [markStale] every
     * feed also reloads before it shows.
     */
    @JvmStatic
    fun storeCard(card: PostCard, markStale: Boolean) {
        cards[card.id] = card
        if (markStale) markAllStale()
    }

    @JvmStatic
    fun markAllStale() {
        staleGeneration++
        Timber.d("All feeds marked stale (%d)", staleGeneration)
    }

    /** The saved cards whose post's video is the asset [assetId]. */
    @JvmStatic
    fun findPostsWithVideoAsset(assetId: String): List<PostCard> = cards.values.filter { it.data.videoAssetId == assetId }

    /** A new session's feeds load afresh. */
    @JvmStatic
    fun onSessionInitialize() = markAllStale()

    /** An ended session's feeds are not shown again. */
    @JvmStatic
    fun onSessionTerminate() = markAllStale()
}
