package app.session.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Runs when the error dialog of a failed session step is dismissed: step 3 (sign-out) and step 4
 * (account removal) tell the caller the step did not happen (false).
 */
class ConsumerAction(private val step: Int, private val onComplete: MNConsumer<Any>) : MNAction, Serializable {
    override fun runThrows() {
        MNCallback.safeInvoke(onComplete, false)
    }
}
