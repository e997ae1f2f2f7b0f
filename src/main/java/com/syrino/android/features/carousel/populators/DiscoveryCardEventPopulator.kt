package com.syrino.android.features.carousel.populators

import android.widget.TextView
import com.syrino.android.data.models.Post

/** Fills a discovery carousel's event card: the event's title (the post's, without an event) and where it happens. */
class DiscoveryCardEventPopulator(private val titleView: TextView, private val locationView: TextView) {
    fun populate(post: Post) {
        val event = post.event
        titleView.text = event?.title?.ifEmpty { null } ?: post.title
        locationView.text = event?.fullLocation.orEmpty()
    }
}
