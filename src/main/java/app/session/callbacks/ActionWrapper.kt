package app.session.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

/**
 * Wraps [action] as a serializable follow-up for a call that completes later (a supplemental
 * fetch, push registration); whatever the [variant], running it runs the action through
 * MNCallback.safeInvoke.
 */
class ActionWrapper(private val variant: Int, private val action: MNAction) : MNAction, Serializable {
    override fun runThrows() = MNCallback.safeInvoke(action)
}
