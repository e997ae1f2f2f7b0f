package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PostData
import com.syrino.android.presenters.utils.SubscriptionHandler

/** A post that is an event: the card's [event] and the deletion of one or all of its instances. */
class EventCard(data: PostData) : PostCard(data) {

    val event: EventData get() = data.event!!

    val isRecurring: Boolean get() = !event.recurrence.isNullOrEmpty()

    /** Deletes this instance only ([singleInstance]) or, for a recurring event, every instance. */
    fun delete(handler: SubscriptionHandler?, singleInstance: Boolean, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.deletePost(handler, id, !singleInstance, onSuccess) { onError.accept(it) }
}
