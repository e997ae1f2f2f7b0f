package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.data.json.space.NetworkData
import java.io.Serializable

/** A space that owns content (events, posts, members), identified by its server [id]. */
interface OwnableSpace : Serializable {
    val id: Long

    /** The space's events: new-event badge and live events. */
    val eventFeature: Event

    companion object {
        private val known = HashMap<Long, OwnableSpace>()

        /** The space with [id]: the current network when it is that one, else one kept per id. */
        @JvmStatic
        fun get(id: Long): OwnableSpace =
            Network.current().takeIf { it.id == id } ?: known.getOrPut(id) { Network.from(NetworkData(id)) }
    }
}
