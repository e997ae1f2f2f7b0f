/*
 * When invoked, wraps the held SolmeBex in a SpaceUpdatedEvent and sends it on the listener's
 * message bus. Invoke is a suspending operator, so it must be called from a coroutine and may
 * suspend while the send completes.
 */
package app.solmebex.pusher

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.features.flexspaces.api.SpaceUpdatedEvent
import com.syrino.android.features.flexspaces.presenters.network.pusher.events.SolmeBexPusherEventListener

class SpaceUpdatedHandler(
    val listener: SolmeBexPusherEventListener,
    val space: SolmeBex
) {
    suspend operator fun invoke() {
        val bus: Message.Bus<Event> = listener.messageBus
        bus.send(SpaceUpdatedEvent(space))
    }
}
