/*
 * Handles a failed send for one button of an EventMessageAllPopup: the value must be a
 * CommandError, the button goes back to idle and the error is shown in a dialog.
 */
package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class EventMessageErrorConsumer(
    private val popup: EventMessageAllPopup,
    private val buttonModel: LegacyButtonModel,
    private val mode: Int,
) : MNConsumer<Any?>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        // Both branches run the same steps, so the mode does not change the outcome; the button is
        // set idle before the error dialog appears.
        when (mode) {
            0 -> {
                val commandError = value as CommandError
                buttonModel.markIdle()
                DialogUtil.showError(commandError)
            }
            else -> {
                val commandError = value as CommandError
                buttonModel.markIdle()
                DialogUtil.showError(commandError)
            }
        }
    }
}
