package com.syrino.android.features.live.context

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.contexts.MBApplication

/**
 * The live broadcast screen of a space; started as caster to go live there. While it is up, the
 * screens and dialogs the broadcast opens show in it (it navigates on top of the main activity).
 */
class LiveBroadcastActivity : FragmentActivity() {
    /** Hosts the livestream screen of the space or live space in the intent (the caster's own stream when so started). */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.main_container })
        FragmentNavigator.start(this, null)
        if (savedInstanceState != null) return
        @Suppress("DEPRECATION")
        val extra = intent.getSerializableExtra(EXTRA_SPACE)
        // A live space is watched; a space is where the caster goes live.
        val broadcast = if (extra is LiveSpace) LiveBroadcast(extra) else LiveBroadcast(LiveSpace(), extra as? Space ?: Network.current())
        FragmentNavigator.showFragment(LiveBroadcastFragment.create(broadcast, intent.getBooleanExtra(EXTRA_CASTER, false)), false, canPop = false)
    }

    override fun onDestroy() {
        super.onDestroy()
        FragmentNavigator.stop(this)
    }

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
