/*
 * Passes the user's choice from a NotifyAllDialog to its result consumer, false for mode 0 and
 * true otherwise, then dismisses the dialog if there is one.
 */
package notifyall

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import java.io.Serializable

class NotifyAllChoiceAction(
    private val dialog: NotifyAllDialog,
    private val mode: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> {
                // The result is delivered before dismissal, so the consumer runs while the dialog
                // is still shown.
                dialog.resultConsumer.value.accept(false)
                dialog.dialog?.dismiss()
            }
            else -> {
                dialog.resultConsumer.value.accept(true)
                dialog.dialog?.dismiss()
            }
        }
    }
}
