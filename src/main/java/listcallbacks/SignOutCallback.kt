package listcallbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Hears a failed request started from a button; [variant] 0: the [ButtonModel] (e.g. a space's
 * "Join") leaves its busy state so it can be pressed again, and the error is shown.
 */
class SignOutCallback(val target: Any, val variant: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        when (variant) {
            0 -> (target as ButtonModel).markIdle()
            else -> throw IllegalArgumentException("SignOutCallback variant $variant is not written yet")
        }
        DialogUtil.showError(error)
    }
}
