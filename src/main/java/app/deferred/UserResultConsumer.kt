/*
 * Handles the result of a user request by updating the captured User and then calling the
 * callback; caseId decides which result type is expected.
 */
package app.deferred

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class UserResultConsumer(
    @JvmField val user: User,
    @JvmField val callback: MNConsumer<Any?>,
    @JvmField val caseId: Int,
): MNConsumer<Any?>, Serializable {
    /**
     * Case 0 and the fallback case expect a CommandError and report false. Cases 1 and 2 expect
     * ListData, store its items on the user and forward the data unchanged.
     */
    override fun acceptThrows(responseData: Any?) {
        when (caseId) {
            0 -> {
                responseData as CommandError

                user.markGreetingOpened()
                callback.accept(false)
                return
            }
            1 -> {
                val data = responseData as ListData<*>

                // personalLinksLoaded is the flag that DispatchedAction's user commit checks
                // before adding personal_embedded_link_ids.
                user.personalLinksLoaded = true
                user.loadedPersonalLinks = data.items
                callback.accept(data)
                return
            }
            2 -> {
                val data = responseData as ListData<*>

                user.loadedItems = data.items
                callback.accept(data)
                return
            }
            else -> {
                val error = responseData as CommandError

                // Pending changes are dropped before the error dialog is shown, and the callback
                // is invoked through MNCallback.safeInvoke rather than accept.
                user.clearChanges()
                DialogUtil.showError(error)
                MNCallback.safeInvoke(callback, false)
                return
            }
        }
    }
}
