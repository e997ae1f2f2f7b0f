/*
 * Lazily supplies a value for an EventDeletePopup. Mode 0 reads the card argument and falls back
 * to a card built over empty FeedData when it is absent. Any other mode returns the event of the
 * popup's card.
 */
package app.dispatch4

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.feed.models.EventCard
import kotlin.jvm.functions.Function0

class EventCardProvider(
    private val popup: EventDeletePopup,
    private val mode: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                popup.getArgumentSafe(
                    "card",
                    EventCard(FeedData())
                ) as EventCard
            }
            else -> {
                popup.card.event
            }
        }
    }
}
