/*
 * Adapts an MNAction to Runnable; run hands the action to MNCallback.safeInvoke, and every mode
 * value takes that same path.
 */
package app.session.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback

class ActionRunnable(private val mode: Int, private val action: MNAction) : Runnable {
    override fun run(): Unit = when(mode) {
        0 -> MNCallback.safeInvoke(action)
        1 -> MNCallback.safeInvoke(action)
        else -> MNCallback.safeInvoke(action)
    }
}
