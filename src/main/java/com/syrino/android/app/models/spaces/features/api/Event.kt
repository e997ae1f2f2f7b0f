package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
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
    fun checkForLiveEvents() = checkForLiveEvents(true)

    /**
     * Records whether the space has live events: asks the server when [refresh] is set or none is
     * known yet. [onChecked] runs once known; [onError] hears a failed check (else it is logged).
     */
    @JvmOverloads
    fun checkForLiveEvents(refresh: Boolean, onChecked: MNAction? = null, onError: MNConsumer<CommandError>? = null) {
        if (!refresh && hasLiveEvents) return MNCallback.safeInvoke(onChecked)
        NetworkPresenter.getEvents(null, spaceId, "live",
            MNConsumer { hasLiveEvents = it.isNotEmpty(); MNCallback.safeInvoke(onChecked) },
            MNConsumer { if (onError != null) onError.accept(it) else Timber.w("Live events check failed: %s", it.message) })
    }
}
