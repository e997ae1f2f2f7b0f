/*
 * Pages generated segments forward into an in-memory list for a pageable model. fetchNext asks
 * NetworkPresenter for currentPage, and on success onPageLoaded appends the items, advances the
 * page and reports how many arrived. Once a page comes back empty, hasNext is false and later
 * fetchNext calls report 0 without making a request. clear resets the list, page and flag so
 * paging starts over. count, getItem and iterator see only what has been appended so far.
 */
package com.syrino.android.features.peopleexplorer.models

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.GeneratedSegmentData

import timber.log.Timber

class PeopleExplorerLoader : IndexablePageableModel<GeneratedSegmentData>
{
    private val segmentsList: MutableList<GeneratedSegmentData> = mutableListOf()
    /**
     * Page to request next: it starts at 1 and rises by one after each page that loads.
     */
    private var currentPage = 1
    override var hasNext: Boolean = true

    override fun clear()
    {
        segmentsList.clear()
        currentPage = 1
        hasNext = true
    }

    override suspend fun fetchNext(
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    )
    {
        if (!hasNext)
        {
            Timber.d("All Segmentation Date have been loaded. Nothing more to paginate...")
            // When paging is done, callers get success with 0 rather than an error.
            onSuccess.accept(0)

            return
        }

        NetworkPresenter.getGeneratedSegments(
            FragmentNavigator.subscriptionHandler,
            currentPage, 20, 1, 25,
            { PeopleExplorerLoader.onPageLoaded(this, onSuccess, it) },
            { onError.accept(it) }
        )
    }

    override suspend fun fetchPrevious(
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    )
    {
        Timber.e("Not Supported: Fetch Previous Invoked")
        // Always reports an error, which matches hasPrevious being fixed at false.
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override val count: Int get() = segmentsList.size

    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD

    override fun iterator(): Iterator<GeneratedSegmentData> =
        object : Iterator<GeneratedSegmentData>
        {
            var index = 0

            override fun hasNext(): Boolean = index < segmentsList.size
            // Reads the live list, so items appended during iteration are also visited; calling
            // next past the end throws from the list index.
            override fun next(): GeneratedSegmentData = segmentsList[index++]
        }

    override fun getItem(index: Int): GeneratedSegmentData = segmentsList[index]
    /**
     * Compares with equals, so it returns the first index when there are duplicates and -1 when
     * the item is absent.
     */
    override fun getItemPosition(item: GeneratedSegmentData): Int = segmentsList.indexOf(item)
    override val hasPrevious: Boolean get() = false

    private companion object
    {
        private fun onPageLoaded(
            thisInstance: PeopleExplorerLoader,
            onSuccess: MNConsumer<Int>,
            it: ListData<GeneratedSegmentData>
        )
        {
            // Only an empty page stops paging: pages of 20, 7 and 0 items make three requests, and
            // only the third sets hasNext false.
            thisInstance.hasNext = it.items.isNotEmpty()
            thisInstance.segmentsList.addAll(it.items)
            thisInstance.currentPage++
            onSuccess.accept(it.items.size)
        }
    }
}
