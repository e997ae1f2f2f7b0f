package com.syrino.android.features.events.screens

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.dispatch4.EventsListLoadConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Event
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The events of a space under a filter ("upcoming" or "past"), as the events screen shows them.
 * [bodyItemsCount] is the number of events shown so far.
 */
class EventsList(space: OwnableSpace, filter: String = "upcoming") {
    val space = MutableLiveData(space)
    val eventFilter = MutableLiveData(filter)
    var hasItems = false
    val items = mutableListOf<Event>()

    /** The arguments of the screen showing this list (e.g. "type": whose events). */
    var arguments: Bundle? = null

    /** The argument under [key], or [default] when there is none. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> getArgumentSafe(key: String, default: T): T = arguments?.get(key) as T ?: default

    val bodyItemsCount: Int
        get() = items.size

    /**
     * Loads the list again and hands the events to [onLoaded]. [mode] 1 (opening the list) clears
     * the space's new-event badge when the upcoming list was still empty; 0 just reloads.
     */
    fun load(handler: SubscriptionHandler, mode: Int, onLoaded: () -> Unit) {
        NetworkPresenter.getEvents(handler, space.value!!.id, eventFilter.value!!,
            EventsListLoadConsumer(this, MNConsumer<Any?> { events ->
                items.clear()
                items.addAll((events as List<*>).filterIsInstance<Event>())
                onLoaded()
            }, mode),
            MNConsumer { Timber.w("Events list failed to load: %s", it.message) })
    }
}
