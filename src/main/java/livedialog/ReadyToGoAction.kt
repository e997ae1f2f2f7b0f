/*
 * Case 1 dismisses the dialog and passes a new case-2 instance to dismiss. That instance, like
 * case 0, runs the dialog's lazily created dismiss action.
 */
package livedialog

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import java.io.Serializable

/**
 * Actions of [ReadyToGoDialog], selected by [caseId].
 */
class ReadyToGoAction(val dialog: ReadyToGoDialog, val caseId: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (caseId) {
            0 -> {
                dialog.lazyDismissAction.value.run()
            }
            1 -> {
                dialog.dismiss(ReadyToGoAction(dialog, 2))
            }
            else -> {
                dialog.lazyDismissAction.value.run()
            }
        }
    }

}
