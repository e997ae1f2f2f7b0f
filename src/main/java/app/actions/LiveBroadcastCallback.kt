package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

/**
 * A dialog button of the live broadcast screen; [action] picks what it does: 14 takes a speaker
 * back to the audience, 15 declines the speaker invitation, 16 accepts it ("Get ready").
 */
class LiveBroadcastCallback(@JvmField val fragment: LiveBroadcastFragment, @JvmField val action: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (action) {
            14 -> fragment.returnToViewer()
            15 -> fragment.respondToSpeakerInvite(false)
            16 -> fragment.respondToSpeakerInvite(true)
        }
    }
}
