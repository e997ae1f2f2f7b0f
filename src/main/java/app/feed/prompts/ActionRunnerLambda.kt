/*
 * Adapts an MNAction to a Kotlin no-argument function: invoking it runs the action once, and every
 * kind value, through each nested branch, ends in the same action.run() call.
 */
package app.feed.prompts

import com.syrino.android.app.callbacks.MNAction

class ActionRunnerLambda(private val kind: Int, private val action: MNAction) : () -> Unit {
    override fun invoke() = when (kind) {
        0 -> when (kind) {
            1 -> action.run()
            0 -> action.run()
            else -> action.run()
        }
        1 -> when (kind) {
            0 -> action.run()
            1 -> action.run()
            else -> action.run()
        }
        else -> when (kind) {
            0 -> action.run()
            1 -> action.run()
            else -> action.run()
        }
    }
}
