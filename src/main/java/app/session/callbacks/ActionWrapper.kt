package app.session.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Adapts an [action] to a consumer: variant 4 runs the action whatever value arrives (e.g. a space
 * screen builds once its course data has loaded).
 */
class ActionWrapper(private val variant: Int, private val action: MNAction?) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (variant) {
            else -> MNCallback.safeInvoke(action)
        }
    }
}
