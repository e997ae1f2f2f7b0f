package settingsactions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Ends a settings sync started from the row [model] ([variant] 0: the account's "Sync" row): the row
 * stops spinning, and a failed sync is shown.
 */
class ModelSyncCallback(val model: BaseComponentModel, val variant: Int) : MNConsumer<AppSessionResult>, Serializable {
    override fun acceptThrows(result: AppSessionResult) {
        Timber.d("Sync %d finished: %s", variant, result)
        model.markIdle()
        if (!result.isSuccess) DialogUtil.showError(result.originalError)
    }
}
