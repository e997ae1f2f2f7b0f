/*
 * Consumes a failure result. For every type except 2, it casts the input to CommandError, closes
 * the loading dialog and shows the error. Type 1 shows the error as a toast, and the others show
 * it through DialogUtil. Type 2 accepts its input and does nothing, as with the cancel button of
 * the block dialog in PersonFollowBlockAction.
 */
package actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Closes the loading dialog and shows an error; [type] 1 shows it as a toast, 2 ignores its input.
 */
class ErrorDisplayHandler(
    val type: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(result: Any?) {
        when (type) {
            0 -> {
                // A null result or one that is not a CommandError makes this cast throw before the
                // loading dialog is closed.
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            1 -> {
                val error = result as CommandError
                LoadingDialog.close()
                ToastUtil.showError(error)
            }
            // Ignores the more-menu result
            2 -> Unit
            3 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            4 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            5 -> {
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            else -> {
                // Types 3, 4 and 5 and any other value take the same dialog path as type 0.
                // PersonFollowBlockAction passes type 4 for a failed block.
                val error = result as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        }
    }
}
