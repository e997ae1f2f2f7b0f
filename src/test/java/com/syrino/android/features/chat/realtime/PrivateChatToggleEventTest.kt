/*
 * Checks that private-chat setting changes pushed on the current network's realtime channel update
 * the shared models and reach the app event bus. The test makes a network and user current in
 * AppSession and registers the session channels. It resumes Realtime and waits for the "network-1"
 * subscription, then starts collecting bus events. It fires four server events and waits for four
 * bus events. It stops realtime before asserting on the network, on the user and on the exact
 * event order.
 */
package com.syrino.android.features.chat.realtime

import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.ToggleIndividualPrivateChatControlEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import com.syrino.android.testing.Servers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrivateChatToggleEventTest {

    /** A session's channels (RealtimeSession, as a sign-in registers them) carry the network's private-chat setting changes. */
    @Test
    fun serverSettingChangesUpdateNetworkAndOwnUserAndReachTheBus() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val network = Network.from(NetworkData(1)).also { AppSession.currentNetwork = it }
        // User 5 is the current member, so only the trigger that carries user_id 5 should change
        // this object.
        val user = User.from(UserData(5)).also { AppSession.currentUser = it }
        // Channels are registered only after the current network and user are set, because the
        // test then expects a subscription named after network 1.
        RealtimeSession.registerSessionChannels()
        Realtime.resume()
        // Triggering before the subscription exists could send events with nobody listening, so
        // the wait comes first.
        Servers.await { Servers.isSubscribed("network-1") }
        val events = mutableListOf<Event>()
        // The collector starts before any trigger, so none of the four events can be emitted
        // before it is listening.
        MBApplication.scope.launch { MBApplication.eventBus.events.collect { events += it } }

        Servers.trigger("network-1", "update_network_private_chat", """{"private_chat":false}""")
        Servers.trigger("network-1", "update_members_private_chat_control", """{"individual_private_chat_control":true}""")
        // Member 9 is not the current user: it still yields a bus event, but the user object must
        // stay as it is.
        Servers.trigger("network-1", "update_member_private_chat", """{"private_chat":false,"user_id":9}""")
        Servers.trigger("network-1", "update_member_private_chat", """{"private_chat":false,"user_id":5}""")
        // One bus event is expected per trigger, four in all; the await blocks until the collector
        // has appended each of them.
        Servers.await { events.size == 4 }
        // Tearing down before the asserts stops late pushes from changing state while it is
        // checked; the collected list is already complete.
        RealtimeSession.unregisterSessionChannels()
        Realtime.clearAndStop()

        assertFalse(network.isPrivateChatEnabled)
        assertTrue(network.isIndividualPrivateChatControlEnabled)
        assertFalse(user.isPrivateChatOn)
        // A list comparison also checks order, so events must reach the bus in the order they were
        // triggered.
        assertEquals(listOf(TogglePrivateChatEvent(false), ToggleIndividualPrivateChatControlEvent(true),
            ToggleMemberPrivateChatEvent(false, 9), ToggleMemberPrivateChatEvent(false, 5)), events)
    }
}
