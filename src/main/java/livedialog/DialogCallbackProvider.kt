/*
 * Supplies one callback argument of ReadyToGoDialog per instance, each with a default when the
 * argument is absent: case 0 reads the dismiss action, case 1 the error consumer, and any other
 * case the success consumer.
 */
package livedialog

import app.consumers.EventConsumer
import app.dispatch4.DialogFollowUpAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog

/**
 * Provides the dismiss, error or success callback argument of [ReadyToGoDialog], selected by [caseId].
 */
class DialogCallbackProvider(val dialog: ReadyToGoDialog, val caseId: Int) : () -> Any? {
    
    fun selectCallback(): MNConsumer<Any?> {
        return when {
            // Case 0 never calls this, so only case 1 gets the error consumer.
            caseId == 1 -> {
                dialog.getArgumentSafe<MNConsumer<Any?>>("error", EventConsumer(11))
            }
            else -> {
                dialog.getArgumentSafe<MNConsumer<Any?>>("success", EventConsumer(12))
            }
        }
    }
    
    override fun invoke(): Any? {
        return when (caseId) {
            0 -> dialog.getArgumentSafe<MNAction>("dismiss", DialogFollowUpAction(27))
            1 -> selectCallback()
            else -> selectCallback()
        }
    }
    
}
