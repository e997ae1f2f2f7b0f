package settingsactions

import com.google.gson.JsonObject
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Coroutine block of the private chat settings, selected by [variant]: 2 sends the current user's
 * private chat switch to the server (`PATCH users/{id}`) and waits for the answer. [continuation]
 * is the caller's, kept as the compiled block keeps it.
 */
class PrivateChatSettingsSyncBlock(val variant: Int, val continuation: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (variant != 2) return
        val user = User.current()
        val fields = JsonObject().apply { addProperty("private_chat", user.isPrivateChatOn) }
        suspendCancellableCoroutine { done ->
            NetworkPresenter.updateUser(null, user.id, fields,
                MNConsumer { done.resume(Unit) },
                MNConsumer { Timber.w("Private chat settings sync failed: %s", it.message); done.resume(Unit) })
        }
    }
}
