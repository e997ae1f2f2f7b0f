/*
 * Shows the dark loading dialog and asks NetworkPresenter to dismiss the prompt with promptId. The
 * flag is false for type 0 and true for any other type. onDismissed and error are passed on to
 * that request.
 */
package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import fn.ErrorCodeConsumer
import java.io.Serializable

/**
 * Dismisses a prompt. [type] 0 passes `false` as the dismiss flag, any other value passes `true`.
 */
class PromptDismissAction(
    val handler: SubscriptionHandler,
    val promptId: String,
    val onDismissed: MNAction,
    error: ErrorCodeConsumer,
    val type: Int,
) : MNAction, Serializable {

    /**
     * The constructor requires an ErrorCodeConsumer, while this field exposes it only as
     * MNConsumer<Any?>.
     */
    val error: MNConsumer<Any?> = error

    override fun runThrows() {
        when (type) {
            0 -> {
                LoadingDialog.showDark()
                NetworkPresenter.dismissPrompt(handler, promptId, false, onDismissed, error)
            }
            else -> {
                LoadingDialog.showDark()
                NetworkPresenter.dismissPrompt(handler, promptId, true, onDismissed, error)
            }
        }
    }
}
