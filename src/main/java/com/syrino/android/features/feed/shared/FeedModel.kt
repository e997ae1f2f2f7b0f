package com.syrino.android.features.feed.shared

import com.syrino.android.ui.components.recycler.RecyclerModel

/** The recycler model of a feed list; its empty-state component is set by the feed's screen. */
class FeedModel : RecyclerModel()
