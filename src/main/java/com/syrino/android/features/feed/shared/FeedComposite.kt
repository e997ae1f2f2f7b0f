package com.syrino.android.features.feed.shared

import app.dispatch4.CallbackDispatcher
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent

/**
 * A feed list: [componentAdapter]'s items in [recyclerComponent]. Pulling the list down reloads
 * it from the first page (CallbackDispatcher 23).
 */
class FeedComposite(val componentAdapter: ComponentAdapter<*>) {
    val recyclerComponent = RecyclerComponent(FeedModel().apply { adapter = componentAdapter })

    val model: FeedModel get() = recyclerComponent.model as FeedModel

    init {
        model.onRefreshListener = { CallbackDispatcher(23, recyclerComponent, this).accept(model) }
    }
}
