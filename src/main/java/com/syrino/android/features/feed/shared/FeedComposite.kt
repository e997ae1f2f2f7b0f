package com.syrino.android.features.feed.shared

import android.content.Context
import app.dispatch4.CallbackDispatcher
import com.syrino.android.features.chat.fragments.ChatScrollCallback
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent

/**
 * A feed list: [componentAdapter]'s items in [recyclerComponent]. Pulling the list down reloads
 * it from the first page (CallbackDispatcher 23); its scrolls reach [model] (ChatScrollCallback 3).
 */
class FeedComposite(val componentAdapter: ComponentAdapter<*>) : SubscriptionHandler {
    val recyclerComponent = RecyclerComponent(FeedModel().apply { adapter = componentAdapter })

    val model: FeedModel get() = recyclerComponent.model as FeedModel

    init {
        model.onRefreshListener = { CallbackDispatcher(23, recyclerComponent, this).accept(model) }
        model.onScrolledHandler = ChatScrollCallback(this, 3)
    }

    override fun getViewContext(): Context = recyclerComponent.viewContext

    override fun isViewAvailable() = recyclerComponent.isViewCreated
}
