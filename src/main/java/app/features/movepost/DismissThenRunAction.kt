package app.features.movepost

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

/**
 * Modes 0 and 1 dismiss the dialog and then run the callback, mode 2 runs the optional callback and
 * then dismisses, any other mode re-enables dismissing before running the callback.
 */
class DismissThenRunAction(
    private val dialog: SmallDialog,
    private val callback: MNAction?,
    private val mode: Int,
) : MNAction, Serializable {

    /**
     * Takes the two arguments in the opposite order and always uses mode 2.
     */
    constructor(callback: MNAction?, dialog: SmallDialog) : this(dialog, callback, 2)

    override fun runThrows() {
        when (mode) {
            0, 1 -> {
                dialog.dismiss()
                // Callback must be non-null in this mode.
                callback!!.run()
            }
            2 -> {
                // Only mode 2 tolerates a null callback, and it runs before the dialog is
                // dismissed.
                callback?.run()
                dialog.dismiss()
            }
            else -> {
                // The dialog stays open here; it is only made dismissible again.
                dialog.enableDismiss(true)
                callback!!.run()
            }
        }
    }
}
