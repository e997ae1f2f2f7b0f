/*
 * Ties a local broadcast receiver for one broadcast name to the lifecycle of the fragment it
 * observes. The constructor flag picks the listening window: true registers in onStart and
 * unregisters in onStop, while false (the default) uses onResume and onPause. Each received intent
 * that carries extras hands its bundle to a SwitchActionConsumer built around this observer, and
 * intents without extras are dropped.
 */
package com.syrino.android.legacy

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.ui.fragments.MBFragment

@Deprecated("Please use Event Bus. Beep Beep")
open class BroadcastObserver @JvmOverloads constructor(
        val handler: MBFragment,
        val broadcastName: String,
        private val unsubscribeInOnStop: Boolean = false,
        val onBroadcastReceived: MNConsumer<Bundle>
) : DefaultLifecycleObserver {

    /**
     * Holds the receiver from the latest registration so the matching stop or pause callback can
     * unregister it; it is null until the first registration.
     */
    private var receiver: BroadcastReceiver? = null

    override fun onStart(owner: LifecycleOwner) {
        if (unsubscribeInOnStop) {
            receiver = BroadcastUtil.registerLocalReceiver(handler, broadcastName) { intent: Intent ->
                val bundle = intent.extras ?: return@registerLocalReceiver
                SwitchActionConsumer(this, 22).accept(bundle)
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (unsubscribeInOnStop) {
            BroadcastUtil.unregisterLocalReceiver(handler, receiver)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!unsubscribeInOnStop) {
            receiver = BroadcastUtil.registerLocalReceiver(handler, broadcastName) { intent: Intent ->
                val bundle = intent.extras ?: return@registerLocalReceiver
                SwitchActionConsumer(this, 22).accept(bundle)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        if (!unsubscribeInOnStop) {
            BroadcastUtil.unregisterLocalReceiver(handler, receiver)
        }
    }

    val debugString: String
        get() = "{$this: '${handler.getFragmentTag()}', '$broadcastName'}"
}
