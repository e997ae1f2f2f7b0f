package componentcallbacks

import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.todo_base.BaseComponent
import java.io.Serializable

/**
 * A parallel task that waits for [component] to stop being busy ([variant] 3: a screen waiting for
 * its busy parts before going on): done at once when idle, else when the model next redraws idle.
 */
class IdleWaitCallback(val component: BaseComponent<*, *>, val variant: Int) : (ParallelExecutor.ParallelTask) -> Unit, Serializable {
    override fun invoke(task: ParallelExecutor.ParallelTask) {
        val model = component.model
        if (!model.isBusy) return task.complete()
        val previous = model.onDirty
        model.onDirty = {
            previous?.invoke()
            if (!model.isBusy) {
                model.onDirty = previous
                task.complete()
            }
        }
    }
}
