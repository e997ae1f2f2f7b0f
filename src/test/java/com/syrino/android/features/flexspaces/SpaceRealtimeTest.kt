/*
 * Checks that realtime events on a network channel reach the application's event bus as typed
 * events. A coroutine on MBApplication.scope starts collecting the bus into a list before the
 * channel is registered and resumed, so the first event cannot be missed. The test then triggers
 * three event names in turn and checks each arrival by its position in the list. At the end the
 * collector is cancelled and realtime is stopped.
 */
package com.syrino.android.features.flexspaces

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.flexspaces.api.SpaceUpdatedEvent
import com.syrino.android.features.flexspaces.api.UserJoinedSpaceEvent
import com.syrino.android.features.flexspaces.api.UserLeftSpaceEvent
import com.syrino.android.testing.Servers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpaceRealtimeTest {

    @Test
    fun aMemberLeavingASpaceReachesTheAppBusWithItsSpaceId() {
        Servers.start()
        val received = mutableListOf<Event>()
        val job = MBApplication.scope.launch { MBApplication.eventBus.events.collect { received += it } }
        // The subscription awaited below, network-1, carries the id 1 given to this network.
        AppSession.currentNetwork = Network.from(NetworkData(1, "Explorers Club"))
        RealtimeSession.registerSessionChannels()
        Realtime.resume()
        Servers.await { Servers.isSubscribed("network-1") }

        Servers.trigger("network-1", "user_left_space", """{"space_id": 42, "user_id": 5}""")
        Servers.await { received.isNotEmpty() }
        assertEquals(listOf<Event>(UserLeftSpaceEvent(42)), received)

        // "user_joined_space" goes through SwitchedAction 12 / UserJoinedCoroutine.
        Servers.trigger("network-1", "user_joined_space", """{"space_id": 7}""")
        // The wait is on the list size rather than on it being non-empty, so the index check
        // cannot run before the new event arrives.
        Servers.await { received.size == 2 }
        assertEquals(UserJoinedSpaceEvent(7), received[1])

        // "space_updated" goes through SpaceUpdatedHandler.
        Servers.trigger("network-1", "space_updated", """{"id": 9, "name": "Hikers"}""")
        Servers.await { received.size == 3 }
        assertEquals("Hikers", (received[2] as SpaceUpdatedEvent).space.name)
        job.cancel()
        Realtime.clearAndStop()
    }
}
