package com.syrino.android.app.models.spaces.features

/** The network-wide feed of the network [parentId]: remembers the ids of its top cards as last fetched. */
class NetworkFeedImpl(parentId: Long) : BaseFeedImpl(parentId) {
    /** Ids of the top feed cards the server last sent, at most [com.syrino.android.app.managers.AppConfig.lastSeenFeedIdsCap]. */
    val remoteTopFeedIds: MutableList<Long> = mutableListOf()
}
