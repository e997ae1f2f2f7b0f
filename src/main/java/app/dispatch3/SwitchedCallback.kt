package app.dispatch3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Small follow-up actions selected by [variant]; variant 21 ends a main-container reload by
 * closing the loading dialog.
 */
class SwitchedCallback(private val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            else -> LoadingDialog.close()
        }
    }
}
