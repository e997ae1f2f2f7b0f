package errorhandlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * The error consumer of a post-menu request ([code] names the request: 23 bookmark, 25 block,
 * 26 delete): closes the loading dialog and shows the error in a dialog.
 */
class ErrorCodeConsumer(val code: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        val error = result as CommandError
        Timber.w("Request %d failed: %s", code, error)
        LoadingDialog.close()
        DialogUtil.showError(error)
    }
}
