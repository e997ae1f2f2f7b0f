package consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * The error consumer of a member-menu request ([code] names it: 21 a comment writer's follow, unfollow or unblock):
 * closes the loading dialog and shows the error.
 */
class ErrorCodeConsumer(val code: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val error = value as CommandError
        Timber.w("Request %d failed: %s", code, error.message)
        LoadingDialog.close()
        DialogUtil.showError(error)
    }
}
