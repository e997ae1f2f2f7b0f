/*
 * Ends a more-menu step by sending onDismiss a result chosen by type. Types 0, 1 and the default
 * close the loading dialog and send a MoreMenuResult, and types 1 and the default also show the
 * "deleted" toast. Type 3 sends the string ARCHIVE, and type 2 sends a result without touching the
 * loading dialog.
 */
package actions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Passes a more-menu result to [onDismiss]; [type] selects which result is sent.
 */
class MoreMenuDismissAction(
    val type: Int,
    val onDismiss: MNConsumer<Any?>
) : MNAction, Serializable {

    override fun runThrows() {
        when (type) {
            0 -> {
                LoadingDialog.close()
                MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(1))
            }
            1 -> {
                LoadingDialog.close()
                ToastUtil.showNeutral(R.string.deleted)
                MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(7))
            }
            // This branch calls onDismiss.accept directly rather than through
            // MNCallback.safeInvoke. PersonFollowBlockAction uses it for the cancel button of the
            // block dialog.
            2 -> onDismiss.accept(MoreMenuResult.create(0))
            3 -> {
                LoadingDialog.close()
                MNCallback.safeInvoke(onDismiss, "ARCHIVE")
            }
            else -> {
                // Any type outside 0 to 3 behaves exactly like type 1.
                LoadingDialog.close()
                ToastUtil.showNeutral(R.string.deleted)
                MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(7))
            }
        }
    }
}
