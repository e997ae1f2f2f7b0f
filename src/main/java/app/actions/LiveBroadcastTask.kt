/*
 * Runs a fragment task selected by `action` and returns a Boolean. Code 0 presses transmit unless
 * the controls are locked and returns false. Any other code finishes the screen and returns true.
 */
package app.actions

import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

class LiveBroadcastTask(@JvmField val fragment: LiveBroadcastFragment, @JvmField val action: Int) : MNResult<Any> {
    override fun run(): Any {
        val fragment = fragment
        when (action) {
            0 -> {
                if (!fragment.controlsLocked) {
                    fragment.onTransmitButtonClicked()
                }
                return false
            }
            else -> {
                fragment.onFinishTask().run()
                return true
            }
        }
    }
}
