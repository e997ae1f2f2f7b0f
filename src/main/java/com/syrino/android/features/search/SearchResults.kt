package com.syrino.android.features.search

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import timber.log.Timber

/** The last search: its term, the space it ran in and what it found. */
object SearchResults {
    private var searchTerm = ""
    private var spaceId = 0L
    private val results = mutableListOf<Any>()

    /** Forgets the last search. */
    @JvmStatic
    fun clear() {
        searchTerm = ""
        spaceId = 0L
        results.clear()
    }

    /** Starts a new search for [term] in the space [spaceId] (everywhere when null): the old results go. */
    @JvmStatic
    fun setSearchTermAndSpaceId(term: String, spaceId: Long?) {
        searchTerm = term
        this.spaceId = spaceId ?: 0L
        results.clear()
    }

    /** Keeps a search's results and hands them to [callback]. */
    @JvmStatic
    fun onSuccess(callback: MNConsumer<Any?>, page: ListData<*>) {
        results.clear()
        page.items.filterNotNullTo(results)
        callback.accept(page.items)
    }

    /** A failed search finds nothing: the results are emptied and [callback] gets an empty list. */
    @JvmStatic
    fun onFailure(callback: MNConsumer<Any?>, error: CommandError) {
        Timber.w("Search for '%s' failed: %s", searchTerm, error.message)
        results.clear()
        callback.accept(emptyList<Any>())
    }
}
