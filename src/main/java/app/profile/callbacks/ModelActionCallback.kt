package app.profile.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import java.io.Serializable

/** A save started from [model] (e.g. a button) is done: the model leaves its busy state. */
class ModelActionCallback(val model: BaseComponentModel, val kind: Int) : MNAction, Serializable {
    override fun runThrows() = model.markIdle()
}
