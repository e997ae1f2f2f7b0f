/*
 * Checks that a server-side change to a network reaches the app through its realtime channel. The
 * test sets the current network, registers the session channels and resumes realtime. It waits for
 * the `network-1` subscription before changing the network on the server, because an event sent
 * earlier would not be received. It then polls `Network.current()` until the new name appears and
 * stops realtime at the end.
 */
package com.syrino.android.features.network

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkPusherEventListenerTest {

    @Test
    fun aChangedNetworkOnTheServerRefreshesTheCurrentNetwork() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppSession.currentNetwork = Network.from(NetworkData(1, "Explorers Club"))
        // Registration decides which channels are subscribed; resuming the connection comes after
        // it.
        RealtimeSession.registerSessionChannels()
        Realtime.resume()
        // Ensures the subscription exists before the server sends its update.
        Servers.await { Servers.isSubscribed("network-1") }

        // The server's update to network 1 is expected to emit the event the app listens for.
        Servers.send("PUT", "networks/1", """{"name": "Explorers Guild"}""")
        Servers.await { Network.current().name == "Explorers Guild" }
        assertEquals("Explorers Guild", Network.current().name)
        // Stops and clears realtime so the connection does not carry over into later tests.
        Realtime.clearAndStop()
    }
}
