/*
 * When invoked, builds a UserLeftSpaceEvent from only the space id of the held payload and sends
 * it on the listener's message bus. The suspending invoke must run inside a coroutine and may
 * suspend during the send.
 */
package app.solmebex.pusher

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.features.flexspaces.api.UserLeftSpaceEvent
import com.syrino.android.features.flexspaces.data.pusher.UserLeftSpaceEventData
import com.syrino.android.features.flexspaces.presenters.network.pusher.events.SolmeBexPusherEventListener

class UserLeftSpaceHandler(
    val listener: SolmeBexPusherEventListener,
    val data: UserLeftSpaceEventData
) {
    suspend operator fun invoke() {
        val bus: Message.Bus<Event> = listener.messageBus
        bus.send(UserLeftSpaceEvent(data.spaceId))
    }
}
