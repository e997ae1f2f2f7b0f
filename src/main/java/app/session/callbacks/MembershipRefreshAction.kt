/*
 * Serializable MNAction that starts one of two requests with the stored handler, wiring onSuccess
 * and onError, together with the captured error, into callback wrappers with fixed codes.
 */
package app.session.callbacks

import actions.FetchActionWrapper
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

// Step 0 diagnoses the membership status, any other step refreshes the current user.
class MembershipRefreshAction
constructor(
    private val handler: SubscriptionHandler,
    private val onSuccess: MNAction,
    private val onError: MNConsumer<CommandError>,
    private val error: CommandError,
    private val step: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (step) {
            0 -> {
                // Here success goes through FetchActionWrapper with code 5 and failure through
                // ErrorCallback with code 4.
                AppSession.membershipStatus.diagnose(handler, FetchActionWrapper(5, onSuccess), ErrorCallback(onError, error, 4))
            }
            else -> {
                // Any step other than 0, negatives included, lands here, using ActionCallback code
                // 0 and ErrorCallback code 3.
                User.current().refresh(handler, ActionCallback(0, onSuccess), ErrorCallback(onError, error, 3))
            }
        }
    }
}
