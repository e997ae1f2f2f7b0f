package com.syrino.android.features.chat.realtime

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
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

    @Test
    fun serverSettingChangesUpdateNetworkAndOwnUserAndReachTheBus() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val network = Network.from(NetworkData(1))
        val user = User.from(UserData(5))
        val events = mutableListOf<Event>()
        MBApplication.scope.launch { MBApplication.eventBus.events.collect { events += it } }
        Realtime.register("user-5", PrivateChatToggleEvent(MBApplication.eventBus, MBApplication.scope, network, user))
        Realtime.resume()
        Servers.await { Servers.isSubscribed("user-5") }

        Servers.trigger("user-5", "update_network_private_chat", """{"private_chat":false}""")
        Servers.trigger("user-5", "update_members_private_chat_control", """{"individual_private_chat_control":true}""")
        Servers.trigger("user-5", "update_member_private_chat", """{"private_chat":false,"user_id":9}""")
        Servers.trigger("user-5", "update_member_private_chat", """{"private_chat":false,"user_id":5}""")
        Servers.await { events.size == 4 }
        Realtime.clearAndStop()

        assertFalse(network.isPrivateChatEnabled)
        assertTrue(network.isIndividualPrivateChatControlEnabled)
        assertFalse(user.isPrivateChatOn)
        assertEquals(listOf(TogglePrivateChatEvent(false), ToggleIndividualPrivateChatControlEvent(true),
            ToggleMemberPrivateChatEvent(false, 9), ToggleMemberPrivateChatEvent(false, 5)), events)
    }
}
