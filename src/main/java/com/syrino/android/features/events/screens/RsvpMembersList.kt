package com.syrino.android.features.events.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.models.EventCard
import timber.log.Timber

/**
 * The members who RSVP'd to the event of [card], for a recurring event those of the instance
 * [instanceIndex]; [onInstanceChanged] hears a new instance, [onRefreshed] runs once the members are in.
 */
class RsvpMembersList(val card: EventCard) {
    var instanceIndex = card.instanceIndex
        private set
    val members = mutableListOf<MemberData>()
    var onInstanceChanged: MNConsumer<Int>? = null
    var onRefreshed: MNAction? = null

    fun updateInstance(index: Int) {
        instanceIndex = index
    }

    /** Loads the RSVP'd members of the current instance again. */
    fun refreshList() {
        NetworkPresenter.getEventRsvpMembers(null, card.event.id, instanceIndex, {
            members.clear()
            members.addAll(it)
            MNCallback.safeInvoke(onRefreshed)
        }, { Timber.w("RSVP members of event %d failed: %s", card.event.id, it.message) })
    }
}
