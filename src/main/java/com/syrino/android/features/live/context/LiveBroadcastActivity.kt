package com.syrino.android.features.live.context

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.contexts.MBApplication

/** The live broadcast screen of a space; started as caster to go live there. */
class LiveBroadcastActivity : FragmentActivity() {
    companion object {
        const val EXTRA_SPACE = "space"
        const val EXTRA_CASTER = "caster"

        /** Opens the broadcast screen to watch the live space [liveSpace]. */
        @JvmStatic
        fun start(liveSpace: LiveSpace) {
            val context = MBApplication.getMainActivity()
            context.startActivity(Intent(context, LiveBroadcastActivity::class.java)
                .putExtra(EXTRA_SPACE, liveSpace)
                .putExtra(EXTRA_CASTER, false))
        }

        /** Opens the broadcast screen for the member to go live in [space]. */
        @JvmStatic
        fun startForCaster(space: OwnableSpace) {
            val context = MBApplication.getMainActivity()
            context.startActivity(Intent(context, LiveBroadcastActivity::class.java)
                .putExtra(EXTRA_SPACE, space)
                .putExtra(EXTRA_CASTER, true))
        }
    }
}
