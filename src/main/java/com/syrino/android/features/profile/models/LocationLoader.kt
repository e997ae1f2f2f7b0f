package com.syrino.android.features.profile.models

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.service.LocationService
import com.syrino.android.features.profile.service.LocationServiceImpl

/**
 * The location picker's list: pages forward through the places matching [searchTerm], 20 at a time;
 * a short page ends it. [resetData] forgets the loaded places so the list reloads for a new term.
 */
class LocationLoader(private val service: LocationService = LocationServiceImpl()) : IndexablePageableModel<LocationData> {
    var searchTerm = ""
    private val locations = mutableListOf<LocationData>()
    private var page = 1

    override var hasNext = true
        private set
    override val hasPrevious: Boolean get() = false
    override val count: Int get() = locations.size
    override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD

    private val resetListeners = mutableListOf<() -> Unit>()

    override fun addOnResetListener(listener: () -> Unit) {
        resetListeners += listener
    }

    /** Forgets the loaded places and tells the list to load the first page for the current term. */
    fun resetData() {
        clear()
        resetListeners.forEach { it() }
    }

    /** Searches [query] from now on and tells the list to load its first page. */
    fun setSearchQuery(query: String) {
        searchTerm = query
        clear()
        resetListeners.forEach { it() }
    }

    override fun clear() {
        locations.clear()
        page = 1
        hasNext = true
    }

    override suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        val term = searchTerm
        val result = service.getLocations(term, page, PER_PAGE)
        // A new term reset the list while this page loaded: its places are dropped.
        if (term != searchTerm) return MNCallback.safeInvoke(onSuccess, 0)
        when (result) {
            is SimpleResult.Success -> {
                locations += result.data
                hasNext = result.data.size == PER_PAGE
                page++
                MNCallback.safeInvoke(onSuccess, result.data.size)
            }
            is SimpleResult.Failure -> MNCallback.safeInvoke(onError, result.error)
        }
    }

    override suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) =
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())

    override fun iterator(): Iterator<LocationData> = locations.iterator()

    override fun getItem(index: Int): LocationData = locations[index]

    override fun getItemPosition(item: LocationData): Int = locations.indexOf(item)

    private companion object {
        const val PER_PAGE = 20
    }
}
