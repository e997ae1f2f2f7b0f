/*
 * Receives meeting data in case 0, or a CommandError in any other case. Both branches dismiss the
 * dialog with a SwitchedAction that carries the dialog and the received value, using a different
 * number for each outcome.
 */
package livedialog

import app.callbacks.dispatch.SwitchedAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import java.io.Serializable

/**
 * Meeting result callbacks of [ReadyToGoDialog], selected by [caseId].
 */
class ReadyToGoConsumer(val dialog: ReadyToGoDialog, val caseId: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                value as ChimeMeetingData

                dialog.dismiss(SwitchedAction(15, dialog, value))
            }
            else -> {
                value as CommandError

                dialog.dismiss(SwitchedAction(16, dialog, value))
            }
        }
    }

}
