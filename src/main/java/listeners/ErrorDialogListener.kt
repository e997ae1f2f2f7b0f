package listeners

import com.syrino.android.app.callbacks.MNAction
import timber.log.Timber

/**
 * Runs when an error dialog is closed. [variant] names the place that showed the dialog
 * (1: a failed request whose loading dialog was closed first); closing it only leaves a log line.
 */
class ErrorDialogListener(val variant: Int) : MNAction {
    override fun runThrows() {
        Timber.d("Error dialog listener %d dismissed", variant)
    }
}
