package com.syrino.android.features.search

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import timber.log.Timber

/** The last search: its term, the space it ran in and what it found, or why it was refused. */
object SearchResults {
    private var searchTerm = ""
    private var spaceId = 0L
    private val results = mutableListOf<Any>()

    /** The hits of the last search, in the server's order. */
    val items: List<Any> get() = results

    /** Why the last search failed; null once another search starts or succeeds. */
    var error: CommandError? = null
        private set

    /** Forgets the last search. */
    @JvmStatic
    fun clear() {
        searchTerm = ""
        spaceId = 0L
        results.clear()
        error = null
    }

    /** Starts a new search for [term] in the space [spaceId] (everywhere when null): the old results go. */
    @JvmStatic
    fun setSearchTermAndSpaceId(term: String, spaceId: Long?) {
        searchTerm = term
        this.spaceId = spaceId ?: 0L
        results.clear()
        error = null
    }

    /** Keeps a search's results and hands them to [callback]. */
    @JvmStatic
    fun onSuccess(callback: MNConsumer<Any?>, page: ListData<*>) {
        results.clear()
        error = null
        page.items.filterNotNullTo(results)
        callback.accept(page.items)
    }

    /** A failed search finds nothing: the results are emptied, the [error] kept and [callback] gets an empty list. */
    @JvmStatic
    fun onFailure(callback: MNConsumer<Any?>, error: CommandError) {
        Timber.w("Search for '%s' failed: %s", searchTerm, error.message)
        results.clear()
        this.error = error
        callback.accept(emptyList<Any>())
    }
}
