package app.callbacks.signout

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import timber.log.Timber
import java.io.Serializable

/**
 * Hears the end of a sign-out started from [button] (the sign-out button of screen [source]): the
 * button leaves its busy state; a failed sign-out is logged and the member stays signed in.
 */
class SignOutCallback(val button: ButtonModel, val source: Int) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(signedOut: Boolean) {
        button.markIdle()
        if (!signedOut) Timber.w("Sign-out from screen %d did not complete", source)
    }
}
