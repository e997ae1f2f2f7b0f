package com.syrino.android.features.feed.shared

import com.syrino.android.features.chat.fragments.ChatScrollCallback
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

/**
 * A feed list shown inside another screen ([host], whose requests it shares): its [component]'s
 * scrolls reach the feed's [model] through [ChatScrollCallback].
 */
class FeedComposite(host: SubscriptionHandler, val model: RecyclerModel = FeedModel()) : SubscriptionHandler by host {
    val component = RecyclerComponent(model).also { model.onScrolledHandler = ChatScrollCallback(this, 3) }
}
