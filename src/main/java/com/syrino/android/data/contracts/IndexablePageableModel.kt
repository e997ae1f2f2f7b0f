package com.syrino.android.data.contracts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy

/**
 * A list loaded page by page that can be read by index. fetchNext/fetchPrevious load one more page
 * and report how many items it added; clear() forgets every loaded page.
 */
interface IndexablePageableModel<T> : Iterable<T> {
    val count: Int
    val hasNext: Boolean
    val hasPrevious: Boolean
    val loadStrategy: InfiniteLoadStrategy

    suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)

    suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)

    fun clear()

    /** Called once a refresh (clear then first page) has completed. */
    fun onRefreshComplete() = Unit

    /** Runs [listener] whenever this list drops its items to load again from the start (a new query). */
    fun addOnResetListener(listener: () -> Unit) = Unit

    fun getItem(index: Int): T

    fun getItemPosition(item: T): Int
}
