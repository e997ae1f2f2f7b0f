package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import java.io.Serializable
import timber.log.Timber

/**
 * A space's events feature: whether the space has events the member has not seen (the badge) and
 * whether one of its events is live now.
 */
class Event(private val spaceId: Long) : Serializable {
    var hasNewEvents = false
        private set
    var hasLiveEvents = false
        private set

    fun markNewEvents() {
        hasNewEvents = true
    }

    fun clearNewEvents() {
        hasNewEvents = false
    }

    /** Asks the server for the space's live events and records whether there are any. */
    fun checkForLiveEvents() {
        NetworkPresenter.getEvents(null, spaceId, "live",
            MNConsumer { hasLiveEvents = it.isNotEmpty() },
            MNConsumer { Timber.w("Live events check failed: %s", it.message) })
    }
}
