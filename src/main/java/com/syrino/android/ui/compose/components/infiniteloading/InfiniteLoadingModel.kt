package com.syrino.android.ui.compose.components.infiniteloading

import app.async.Function1Consumer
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
        pageableModel.fetchNext(MNConsumer { onSuccess() }, errorConsumer(onError))
    }

    /** Loads the previous page; [onSuccess] or [onError] follows. */
    suspend fun loadPrevious(onSuccess: () -> Unit, onError: (CommandError) -> Unit) {
        pageableModel.fetchPrevious(MNConsumer { onSuccess() }, errorConsumer(onError))
    }

    /** Hands a failed page's [CommandError] to [onError]. */
    @Suppress("UNCHECKED_CAST")
    private fun errorConsumer(onError: (CommandError) -> Unit) = Function1Consumer(3, onError as (Any?) -> Unit) as MNConsumer<CommandError>
}
