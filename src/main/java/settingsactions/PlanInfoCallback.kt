package settingsactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import java.io.Serializable
import timber.log.Timber

/** Plan info of a purchase row finished loading ([variant] 3 subscription, 4 bundle): the row [model] stops spinning. */
class PlanInfoCallback(val model: BaseComponentModel, val variant: Int) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Plan info %d done", variant)
        model.markIdle()
    }
}
