package app.actions

import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment

/**
 * Provides the LiveBroadcast from the fragment's arguments, or an empty one if it is missing.
 */
class LiveBroadcastProvider(val fragment: LiveBroadcastSettingsFragment) : () -> LiveBroadcast {

    /**
     * A missing live_broadcast argument yields LiveBroadcast.empty() rather than null.
     */
    override fun invoke(): LiveBroadcast {
        return fragment.getArgumentSafe("live_broadcast", LiveBroadcast.empty())
    }
}
