/*
 * Supplies values from an EventMessageAllPopup's arguments and event, picked by mode: the card, a
 * recurrence flag, the message reason or the preselected options, each with a default when the
 * argument is missing.
 */
package app.dispatch4

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import kotlin.jvm.functions.Function0

class RecurringOptionProvider(
    private val popup: EventMessageAllPopup,
    private val mode: Int,
) : Function0<Any?> {

    /**
     * Mode 1 is true only when the instance_only argument is set and the event recurs, while mode
     * 2 is true when the event recurs and the popup's instanceOnly is false. For example, a
     * recurring event with instanceOnly false gives true in mode 2.
     */
    private fun isRecurringSeries() = when (mode) {
        1 -> {
            val instanceOnly: Boolean = popup.getArgumentSafe("instance_only", false)
            instanceOnly && popup.getEvent().isRecurring
        }
        else -> {
            popup.getEvent().isRecurring && !popup.instanceOnly
        }
    }

    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                popup.getArgumentSafe(
                    "card",
                    EventCard(FeedData())
                ) as EventCard
            }
            1, 2 -> {
                isRecurringSeries()
            }
            3 -> {
                popup.getArgumentSafe(
                    "message_reason",
                    0
                ) as Int
            }
            else -> {
                popup.getArgumentSafe(
                    "preselected_options",
                    EventMessageAllPopup.DEFAULT_PRESELECTED_OPTIONS
                ) as ArrayList<*>
            }
        }
    }
}
