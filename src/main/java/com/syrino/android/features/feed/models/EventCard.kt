package com.syrino.android.features.feed.models

import com.google.gson.Gson
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Event
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A feed card about an event: a post whose [event] is set, built from the post or from a card's
 * [FeedData] (an empty card has a blank event); it deletes one or all instances of the event.
 */
class EventCard(data: PostData) : PostCard(data) {

    constructor(feedData: FeedData) : this(PostData(event = feedData.post ?: Event()))

    /** The card's feed data; once it changes, [onFeedDataUpdated] takes its event into the card's post. */
    val feedData = FeedData(data.event)

    val event: Event get() = data.event ?: Event()

    fun onFeedDataUpdated() {
        val gson = Gson()
        val json = gson.toJsonTree(data).asJsonObject.apply { add("event", gson.toJsonTree(feedData.post)) }
        data = gson.fromJson(json, PostData::class.java)
    }

    val isRecurring: Boolean get() = event.isRecurring

    /** Which instance of a recurring event the card shows (0 the next one). */
    var instanceIndex = 0

    /** Deletes this instance only ([singleInstance]) or, for a recurring event, every instance. */
    fun delete(handler: SubscriptionHandler?, singleInstance: Boolean, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.deletePost(handler, id, !singleInstance, onSuccess) { onError.accept(it) }
}
