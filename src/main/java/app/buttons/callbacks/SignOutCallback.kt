package app.buttons.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * Hears the end of a request started from [button]: kind 3 a sign-out (true once signed out, see
 * app.callbacks.signout.SignOutCallback); other kinds a failed save, shown as listcallbacks.SignOutCallback does.
 */
class SignOutCallback(val button: ButtonModel, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        when (kind) {
            3 -> app.callbacks.signout.SignOutCallback(button, kind).accept(result as Boolean)
            else -> listcallbacks.SignOutCallback(button, 0).accept(result as CommandError)
        }
    }
}
