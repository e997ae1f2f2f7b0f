package app.solmebex.pusher

import com.syrino.android.features.flexspaces.api.UserJoinedSpaceEvent
import com.syrino.android.features.flexspaces.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.flexspaces.presenters.network.pusher.events.SolmeBexPusherEventListener
import kotlinx.coroutines.CoroutineScope

/** Runs in the listener's scope: sends a [UserJoinedSpaceEvent] for [data]'s space on the listener's bus. */
class UserJoinedCoroutine(
    val listener: SolmeBexPusherEventListener,
    val data: UserJoinedSpaceEventData
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.messageBus.send(UserJoinedSpaceEvent(data.spaceId))
    }
}
