package dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import java.io.Serializable

/**
 * Ends a request started from a button [model] on [target] ([variant] 21: sign-out from the
 * strict-privacy popup, which then closes and allows another sign-out).
 */
class PairedCallback(val variant: Int, val model: BaseComponentModel, val target: Any) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(done: Boolean) {
        model.markIdle()
        (target as StrictPrivacyPopup).apply {
            isSigningOut = false
            if (isAdded) dismissAllowingStateLoss()
        }
    }
}
