package com.syrino.android.ui.compose.components.infiniteloading

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageableModel

/**
 * What an infinite-loading list pages through: the [pageableModel] (items of type [Value] found by [Key]),
 * whether its previous and next pages are asked for on demand (a button) rather than as soon as
 * the list reaches them, and whether the list is drawn bottom-up ([reverseLayout]).
 */
class InfiniteLoadingModel<Key, Value>(
    val pageableModel: PageableModel<Key, Value>,
    val previousOnDemand: Boolean = false,
    val nextOnDemand: Boolean = false,
    val reverseLayout: Boolean = false,
) {
    /** Loads the next page; [onSuccess] or [onError] follows. */
    suspend fun loadNext(onSuccess: () -> Unit, onError: (CommandError) -> Unit) {
        pageableModel.fetchNext(MNConsumer { onSuccess() }, MNConsumer { onError(it) })
    }

    /** Loads the previous page; [onSuccess] or [onError] follows. */
    suspend fun loadPrevious(onSuccess: () -> Unit, onError: (CommandError) -> Unit) {
        pageableModel.fetchPrevious(MNConsumer { onSuccess() }, MNConsumer { onError(it) })
    }
}
