package com.syrino.android.data.contracts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy

/**
 * A list loaded page by page from the server and read by index. The fetches report how many items
 * they added.
 */
interface IndexablePageableModel<T> : Iterable<T> {
    val count: Int
    val hasPrevious: Boolean
    val hasNext: Boolean
    val loadStrategy: InfiniteLoadStrategy

    suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)

    suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)

    fun clear()

    /** Called once a pull-to-refresh has finished. */
    fun onRefreshComplete() {}

    fun getItem(index: Int): T

    fun getItemPosition(item: T): Int
}
