/*
 * Serializable MNAction that calls the wrapped function from runThrows and discards its return
 * value.
 */
package app.session.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

// Invokes the function; steps past 9 close the loading dialog first.
class FunctionAction constructor(private val function: (() -> Any?), private val step: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (step) {
            0 -> function()
            1 -> function()
            2 -> function()
            3 -> function()
            4 -> function()
            5 -> function()
            6 -> function()
            7 -> function()
            8 -> function()
            9 -> function()
            else -> {
                // Negative steps also reach this branch, not only steps above 9; steps 0 through 9
                // all just call the function.
                LoadingDialog.close()
                function()
            }
        }
    }
}
