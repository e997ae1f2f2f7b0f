package com.syrino.android.features.feed.screens

import android.os.Bundle
import com.syrino.android.features.chat.fragments.ChatScrollCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.fragments.MBFragment

/** A screen showing a feed of posts in [feedComponent]; pull-to-refresh ends with [onRefreshComplete]. */
abstract class BaseFeedFragment : MBFragment() {
    val feedComponent = RecyclerComponent(FeedModel())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        feedComponent.model.onScrolledHandler = ChatScrollCallback(this, 2)
        return feedComponent.createView(container ?: android.widget.FrameLayout(inflater.context))
    }

    /** The feed list scrolled by [dx], [dy]: the feed's model hears it. */
    open fun onScroll(dx: Int, dy: Int) = (feedComponent.model as FeedModel).signalScroll(feedComponent.model, dx, dy)

    /** The feed has reloaded: its refresh spinner stops. */
    fun onRefreshComplete() = feedComponent.toggleRecyclerRefreshing(false)
}
