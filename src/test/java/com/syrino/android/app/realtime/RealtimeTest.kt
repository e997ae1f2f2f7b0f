/*
 * Registers a listener on one channel, resumes Realtime and fires events through Servers, checking
 * that only events named in getEvents reach parseAndProcess and that clearAndStop unsubscribes, so
 * later events are lost.
 */
package com.syrino.android.app.realtime

import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealtimeTest {

    @Test
    fun deliversListedEventsOfARegisteredChannelUntilStopped() {
        Servers.start()
        val received = mutableListOf<String>()
        val listener = object : RealtimeEvent() {
            override fun parseAndProcess(eventName: String, json: String) { received += "$eventName $json" }
            override fun getEvents() = arrayOf("updated")
        }
        Realtime.register("network-7", listener)
        Realtime.resume()
        Servers.await { Servers.isSubscribed("network-7") }
        // The ignored event is fired first, so a listener that took every event would have
        // recorded two entries.
        Servers.trigger("network-7", "ignored", "{}")
        Servers.trigger("network-7", "updated", "{\"space_id\":7}")
        Servers.await { received.isNotEmpty() }
        assertEquals(listOf("updated {\"space_id\":7}"), received)

        Realtime.clearAndStop()
        Servers.await { !Servers.isSubscribed("network-7") }
        Servers.trigger("network-7", "updated", "{}")
        // A fixed 300 ms wait gives any late delivery time to arrive.
        Servers.await(300) { false }
        assertEquals(1, received.size)
    }
}
