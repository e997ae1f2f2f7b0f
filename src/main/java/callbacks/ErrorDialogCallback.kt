package callbacks

import com.syrino.android.app.callbacks.MNAction
import timber.log.Timber

/**
 * Runs when an error dialog is closed. [variant] names the place that showed the dialog
 * (21: a chat request that failed after its loading dialog closed); closing it only leaves a log line.
 */
class ErrorDialogCallback(val variant: Int) : MNAction {
    override fun runThrows() {
        Timber.d("Error dialog %d dismissed", variant)
    }
}
