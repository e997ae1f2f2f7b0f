package com.syrino.android.features.feed.models

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Event
import java.io.Serializable

/** A feed card about an event; an empty card (no post) has a blank event. */
class EventCard(val feedData: FeedData) : Serializable {
    val event: Event
        get() = feedData.post ?: Event()
}
