package com.syrino.android.features.search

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
}
