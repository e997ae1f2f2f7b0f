package livedialog

import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog

/**
 * Provides the live broadcast argument of [ReadyToGoDialog], or an empty one.
 */
class BroadcastProvider(val dialog: ReadyToGoDialog) : () -> Any? {

    override fun invoke(): Any? {
        // Falls back to LiveBroadcast.empty() when the argument is missing.
        return dialog.getArgumentSafe<LiveBroadcast>("live_broadcast", LiveBroadcast.empty())
    }

}
