/*
 * Robolectric tests that drive both chat screens against the Servers test backend and check which
 * texts are visible after realtime events on the "conversation-1" channel. Every test calls signIn
 * first: it starts Servers, sets a primary network with private chat on, stores a token, builds
 * MainActivity, waits for landing and only then sets user 1 as the current user. openLegacyChat
 * adds the legacy pair chat with member 2 and waits for the channel subscription. Both tests end
 * in typingComesAndGoes, which shows the typing line, moves the main looper clock past its expiry
 * and leaves realtime stopped.
 */
package com.syrino.android.features.chat.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChatDetailEventsTest {
    private lateinit var activity: MainActivity

    /**
     * Flattens the view tree depth-first, each parent before its children; a view that is not a
     * ViewGroup yields a one-element list.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Needs an exact text match and isShown, so a matching TextView under a hidden parent does not
     * count.
     */
    private fun shown(text: String) = views(activity.window.decorView).any { it is TextView && it.isShown && it.text.toString() == text }

    private fun signIn() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net", privateChat = true)))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        AppSession.currentUser = User.from(UserData(id = 1))
    }

    private fun typingComesAndGoes() {
        // The typing flag comes from user 2, not from the signed-in user 1.
        Servers.trigger("conversation-1", "client-typing", """{"user_id":2,"typing":true}""")
        Servers.await { shown("Someone is typing…") }
        assertTrue(shown("Someone is typing…"))
        // Moving the Robolectric main looper 31 s ahead passes the 30 s expiry with one second to
        // spare, without a real wait.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        Servers.await(500) { !shown("Someone is typing…") }
        assertFalse(shown("Someone is typing…"))
        // Leaves realtime cleared and stopped, so both tests end in the same state.
        Realtime.clearAndStop()
    }

    private fun openLegacyChat() {
        signIn()
        LegacyPairConversationDetailFragment.launchForMember(PersonThinData().apply { id = 2 })
        Servers.await { shown("How are you?") }
        // Realtime is resumed only once the seeded messages show, and the subscription is awaited
        // so that events triggered afterwards reach the screen.
        Realtime.resume()
        Servers.await { Servers.isSubscribed("conversation-1") }
    }

    /** The legacy chat follows its channel itself: a live message below the fold raises the badge; typing (FragmentEventHandler 9) shows and goes 30 s later. */
    @Test
    fun legacyChatShowsTypingUntilItExpires() {
        openLegacyChat()
        Servers.trigger("conversation-1", "new_message", """{"message":{"id":71,"conversation_id":1,"html_text":"<p>Live hello</p>","user":{"id":2}}}""")
        Servers.await { shown("New messages") }
        assertTrue(shown("New messages"))
        // An overflowing message shows once fetched in full; one the server lacks is dropped (app.ai.chat.ActionConsumer 4 logs).
        val full = Servers.send("POST", "messages", """{"conversation_id": 1, "user": {"id": 2}}""").asJsonObject["id"].asLong
        // The cast throws if the current fragment is not a legacy detail screen.
        val chat = (FragmentNavigator.currentFragment as LegacyBaseConversationDetailFragment).conversation
        val before = chat.count
        // Id 99999 is never posted to the server, so only the second overflowing message can be
        // fetched in full.
        Servers.trigger("conversation-1", "new_message", """{"message":{"id":99999,"conversation_id":1,"has_overflow":true}}""")
        Servers.trigger("conversation-1", "new_message", """{"message":{"id":$full,"conversation_id":1,"has_overflow":true}}""")
        // With before = 3, the wait ends at 4: exactly one of the two overflowing messages is
        // added.
        Servers.await { chat.count == before + 1 }
        // Only the ids of the two overflowing messages are kept, so seeded messages do not affect
        // the check.
        assertEquals(listOf(full), chat.messageList.mapNotNull { it.messageId }.filter { it == full || it == 99999L })
        // Removes the posted message so the shared server data stays as the seed left it.
        Servers.send("DELETE", "messages/$full", "")
        typingComesAndGoes()
    }

    /** In the Compose chat, typing (ConversationDetailCallback other) shows the line; TypingClearRunnable hides it 30 s on. */
    @Test
    fun composeChatShowsTypingUntilItExpires() {
        signIn()
        FragmentNavigator.showPrivateChat(PersonThinData().apply { id = 2 })
        // Waits for both the fragment type and a visible "Send", so the Compose screen is drawn
        // before realtime resumes.
        Servers.await { FragmentNavigator.currentFragment is PairConversationDetailFragment && shown("Send") }
        Realtime.resume()
        Servers.await { Servers.isSubscribed("conversation-1") }
        typingComesAndGoes()
    }
}
