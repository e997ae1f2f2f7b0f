package fn

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

/**
 * The error consumer of a quick member or prompt request ([code] names the request: 21 a comment
 * writer's follow, unfollow or unblock, 27 unfollow, 28 follow, 29 unblock): closes the loading dialog and shows the
 * error as a toast.
 */
class ErrorCodeConsumer(val code: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        val error = result as CommandError
        Timber.w("Request %d failed: %s", code, error)
        LoadingDialog.close()
        ToastUtil.showError(error)
    }
}
