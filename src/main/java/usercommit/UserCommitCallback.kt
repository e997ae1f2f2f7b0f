package usercommit

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import timber.log.Timber
import java.io.Serializable

/** A user save answered; variant 1: the saved data becomes [user]'s, its pending changes are dropped, [onSuccess] runs. */
class UserCommitCallback(
    private val user: User,
    private val onSuccess: MNAction?,
    private val variant: Int,
) : MNConsumer<UserData>, Serializable {
    override fun acceptThrows(saved: UserData) {
        when (variant) {
            else -> {
                Timber.d("User ${saved.id} saved")
                user.onCommitted(saved)
                MNCallback.safeInvoke(onSuccess)
            }
        }
    }
}
