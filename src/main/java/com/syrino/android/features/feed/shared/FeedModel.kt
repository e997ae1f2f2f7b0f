package com.syrino.android.features.feed.shared

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.ui.components.recycler.RecyclerModel

/** The recycler model of a feed list; its empty-state component is set by the feed's screen. */
class FeedModel : RecyclerModel() {
    /** How far the feed is scrolled down from its top, in pixels. */
    var scrolledY = 0
        private set

    /** Hears each scroll of the feed: the list's model, dx and dy. */
    var onFeedScrolled: MNTriConsumer<RecyclerModel, Int, Int>? = null

    fun signalScroll(model: RecyclerModel, dx: Int, dy: Int) {
        scrolledY = maxOf(0, scrolledY + dy)
        onFeedScrolled?.accept(model, dx, dy)
    }
}
