/*
 * A fragment whose BroadcastObserver listens for "event:test" is added to MainActivity's
 * container. Two broadcasts are sent while it runs and one after the activity is paused and
 * stopped, with the main looper idled after each batch so delivery happens. Only the first
 * broadcast may arrive, with its extras plus its name under "Key::broadcast_name".
 */
package com.syrino.android.legacy

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MainActivity
import com.syrino.android.ui.fragments.MBFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BroadcastObserverTest {

    class HostFragment : MBFragment()

    @Test
    fun startedFragmentGetsPayloadAndNameUntilStopped() {
        val received = mutableListOf<Bundle>()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = HostFragment()
        /**
         * The observer is added before the fragment is committed, so it sees the fragment's whole
         * lifecycle.
         */
        fragment.lifecycle.addObserver(
            BroadcastObserver(fragment, "event:test", true, MNConsumer { received.add(it) })
        )
        controller.get().supportFragmentManager.beginTransaction()
            .add(R.id.main_container, fragment).commitNow()

        BroadcastUtil.sendLocalBroadcast("event:test", Bundle().apply { putInt("id", 7) })
        /**
         * A broadcast under another name must not reach the observer.
         */
        BroadcastUtil.sendLocalBroadcast("event:other")
        ShadowLooper.idleMainLooper()
        /**
         * Stopping the activity stops the fragment; the broadcast after this must not be
         * delivered.
         */
        controller.pause().stop()
        BroadcastUtil.sendLocalBroadcast("event:test")
        ShadowLooper.idleMainLooper()

        assertEquals(1, received.size)
        assertEquals(7, received[0].getInt("id"))
        assertEquals("event:test", received[0].getString("Key::broadcast_name"))
    }
}
