package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/** A space that owns content (events, posts, members), identified by its server [id]. */
interface OwnableSpace : Serializable {
    val id: Long

    /** The space's name as members see it. */
    val name: String

    /** The space's events: new-event badge and live events. */
    val eventFeature: Event

    /** The space's feed: whether it has posts the member has not seen. */
    val feedFeature: Feed

    /** The title of the space's management pages: its name. */
    val groupManagementTitle: com.syrino.android.app.models.strings.MNString
        get() = com.syrino.android.app.models.strings.MNString.fromString(name)

    /** Whether the user may create content of [type] ("article", "tip", ...) here. */
    fun canCreate(type: String): Boolean

    companion object {
        private val known = HashMap<Long, OwnableSpace>()

        /** The space with [id]: the current network when it is that one, else one kept per id. */
        @JvmStatic
        fun get(id: Long): OwnableSpace =
            Network.current().takeIf { it.id == id } ?: known.getOrPut(id) { Network.from(NetworkData(id)) }

        /** Fetches the space [id] from the server again and keeps it, then hands it to [onSuccess]. */
        @JvmStatic
        fun refresh(handler: SubscriptionHandler?, id: Long, onSuccess: MNConsumer<OwnableSpace>, onError: MNConsumer<CommandError>) {
            NetworkPresenter.getSpace(handler, id, null, null, { known[id] = it; onSuccess.accept(it) }, onError)
        }
    }
}
