/*
 * Routes callback values back into an EventMessageAllPopup, using the mode to choose how to cast
 * the value and which popup method to call. Mode 0 reports a checkbox selection change, while
 * modes 1 and 2 send the message with the flag true or false. Any other mode treats the value as a
 * CommandError and clears the loading state.
 */
package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

class EventMessageButtonConsumer(
    private val popup: EventMessageAllPopup,
    private val mode: Int,
) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        // Each cast throws ClassCastException when the value's type does not match the mode.
        when (mode) {
            0 -> {
                val checkboxes = value as CheckboxGroup
                popup.onSelectionChanged()
            }
            1 -> {
                val buttonModel = value as LegacyButtonModel
                popup.sendMessage(true, buttonModel)
            }
            2 -> {
                val buttonModel = value as LegacyButtonModel
                popup.sendMessage(false, buttonModel)
            }
            else -> {
                val commandError = value as CommandError
                popup.isLoading = false
            }
        }
    }
}
