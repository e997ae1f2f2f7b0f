package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

/**
 * A button or the closing of a livestream error dialog; [action] picks what follows: 9 tries to go
 * on air again, 10 leaves the screen, any other gives the member the controls back.
 */
class LiveBroadcastAction(@JvmField val fragment: LiveBroadcastFragment, @JvmField val action: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (action) {
            9 -> fragment.onTransmitButtonClicked()
            10 -> fragment.onFinishTask().run()
            else -> fragment.setControlsVisible(true)
        }
    }
}
