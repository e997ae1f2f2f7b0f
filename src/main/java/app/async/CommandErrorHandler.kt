/*
 * Handles a failed command by closing the shared loading dialog and then passing the error to the
 * command's own onError through MNCallback.safeInvoke.
 */
package app.async

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

class CommandErrorHandler(
        private val command: Command<*>,
        // Every mode handles the error the same way.
        private val mode: Int
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(errorData: CommandError) {

        // The dialog is closed before the callback, so the callback runs with no loading dialog
        // open.
        LoadingDialog.close()

        MNCallback.safeInvoke(command.onError, errorData)
    }
}
