/*
 * Puts a fixed list behind the paging contract so components written for paged lists can show it.
 * Every read (count, getItem, getItemPosition, iterator) goes to the same list.
 */
package com.syrino.android.data.models.generic

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.IndexablePageableModel

/** A list already in memory, read by index: it has no further pages, so fetching adds nothing. */
class SimpleIndexablePageableModel<T>(private val items: List<T>) : IndexablePageableModel<T> {
    override val count: Int get() = items.size
    override val hasNext = false
    override val hasPrevious = false
    override val loadStrategy = InfiniteLoadStrategy.FORWARD

    /**
     * Calls onSuccess with 0 at once and never calls onError, so a caller waiting on a fetch stops
     * without any request. fetchPrevious below does the same.
     */
    override suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) = onSuccess.accept(0)

    override suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) = onSuccess.accept(0)

    override fun clear() = Unit

    override fun getItem(index: Int): T = items[index]

    /**
     * Gives -1 when the item is absent. List.indexOf matches by equals and returns the first
     * match.
     */
    override fun getItemPosition(item: T): Int = items.indexOf(item)

    override fun iterator(): Iterator<T> = items.iterator()
}
