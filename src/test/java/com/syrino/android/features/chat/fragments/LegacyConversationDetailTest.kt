package com.syrino.android.features.chat.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import com.google.gson.Gson
import com.syrino.android.app.events.Event
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.flexspaces.api.SolmeBexConversationVisibilityChangedEvent
import com.syrino.android.features.profile.screens.ProfileFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class LegacyConversationDetailTest {
    private lateinit var activity: MainActivity

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun shown(text: String) = views(activity.window.decorView).any { it is TextView && it.isShown && it.text.toString() == text }

    private fun signIn() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net", privateChat = true)))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        AppSession.currentUser = User.from(UserData(id = 1))
    }

    /** With the Compose chat flag off, a member's chat opens the legacy screen: its messages, then one sent; a sender's name opens the profile. */
    @Test
    fun legacyChatShowsMessagesAndSendsOne() {
        signIn()
        LegacyPairConversationDetailFragment.launchForMember(PersonThinData().apply { id = 2 })
        Servers.await { shown("Hello Ben") && shown("How are you?") && shown("Send") }
        assertTrue(FragmentNavigator.currentFragment is LegacyPairConversationDetailFragment && shown("How are you?"))
        val before = Servers.get("messages").asJsonArray.size()
        // Typing signals it (ComposerClickHandler 1 -> Conversation.signalTyping) on the chat's realtime channel,
        // which takes client events only when private: the seed's public "conversation-1" refuses it, with a warning.
        val logs = ArrayList<String>()
        val tree = object : Timber.Tree() { override fun log(p: Int, t: String?, m: String, e: Throwable?) { logs += m } }
        Timber.plant(tree)
        views(activity.window.decorView).filterIsInstance<EditText>().single().setText("Hello from the old screen")
        Timber.uproot(tree)
        assertTrue("Client event client-typing needs a private channel: conversation-1" in logs)
        views(activity.window.decorView).first { it is Button && it.text == "Send" }.performClick()
        Servers.await { shown("Hello from the old screen") && views(activity.window.decorView).filterIsInstance<EditText>().single().text.isEmpty() }
        assertEquals(before + 1, Servers.get("messages").asJsonArray.size())
        assertTrue(shown("Hello from the old screen") && views(activity.window.decorView).filterIsInstance<EditText>().single().text.isEmpty())
        // FragmentEventHandler 6: Ben blocked -> the warning first; its Send (FragmentRefreshAction 2) sends.
        AppSession.currentUser = User.from(UserData(id = 1, blockedUserIds = listOf(2L)))
        views(activity.window.decorView).filterIsInstance<EditText>().single().setText("Still there?")
        views(activity.window.decorView).first { it is Button && it.text == "Send" }.performClick()
        Servers.await { activity.supportFragmentManager.fragments.any { it is SmallDialog && it.isResumed } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().single()
        views(dialog.requireView()).first { it is TextView && it.text.toString().equals("Send", true) }.performClick()
        Servers.await { shown("Still there?") }
        // A row drawn again shows its own message's sender line, not that of the message it showed before.
        Servers.await { shown("Ada Lovelace · just now") }
        // ConversationComponentBinder: a sender's name opens their profile (ConversationDetailConsumer 16), once the list is
        // scrolled up to Ben's message (the list may still scroll down to the last message, so it is scrolled up until he shows).
        var senderName: View? = null
        Servers.await {
            views(activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }.forEach { it.scrollToPosition(0) }
            senderName = views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.startsWith("Ben Okri ·") }
            senderName != null
        }
        senderName!!.performClick()
        Servers.await { FragmentNavigator.currentFragment is ProfileFragment }
        // Opening the chat marked it read on the shared stand-in; later test classes expect it unread.
        Servers.send("PUT", "conversations/1", """{"unread_message_count": 3}""")
    }

    /** The navigator's space chat screen (flag off) announces itself and follows the chat switches on the bus. */
    @Test
    fun spaceChatFollowsChatStateEvents() {
        signIn()
        val events = ArrayList<Event>()
        MainScope().launch { MBApplication.eventBus.events.collect { events.add(it) } }
        val data = Gson().fromJson(Servers.get("conversations/2"), ConversationData::class.java)
        ConversationFragment.create(Conversation.create(data, GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
            GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))).show()
        Servers.await { FragmentNavigator.currentFragment is LegacySolmeBexConversationDetailFragment && shown("Send") }
        assertTrue(shown("Send") && SolmeBexConversationVisibilityChangedEvent(true) in events)
        MBApplication.eventBus.send(NodeChatStateChangedEvent(false), MainScope())
        Servers.await { !shown("Send") }
        assertFalse(shown("Send"))
        MBApplication.eventBus.send(NodeChatStateChangedEvent(true), MainScope())
        Servers.await { shown("Send") }
        assertTrue(shown("Send"))
        Servers.send("PUT", "conversations/2", """{"unread_message_count": 5}""")
    }

    /** An empty private chat (flag CONVERSATION_STARTER) offers a starter; none found -> the button reads "Try again" (ChatCallbackDispatcher 4). */
    @Test
    fun starterButtonOffersRetryWhenNoneIsFound() {
        Servers.start()
        Servers.send("POST", "conversations", """{"id": 9, "type": "private", "member_count": 2, "users": [{"id": 1}, {"id": 3, "first_name": "Cy"}]}""")
        signIn()
        LegacyPairConversationDetailFragment.launchForMember(PersonThinData().apply { id = 3 })
        Servers.await { shown("Suggest a conversation starter") }
        views(activity.window.decorView).first { it is Button && it.text == "Suggest a conversation starter" }.performClick()
        Servers.await { shown("Try again") }
        assertTrue(shown("Try again"))
        // Once the server has a starter for Cy, "Try again" puts it in the composer.
        Servers.send("POST", "conversation_starters", """{"id": 3, "text": "Ask Cy about trains."}""")
        views(activity.window.decorView).first { it is Button && it.text == "Try again" }.performClick()
        val input = views(activity.window.decorView).filterIsInstance<EditText>().single()
        Servers.await { input.text.toString() == "Ask Cy about trains." }
        assertEquals("Ask Cy about trains.", input.text.toString())
        Servers.send("DELETE", "conversation_starters/3", "")
        Servers.send("DELETE", "conversations/9", "")
    }

    private fun choose(option: String) {
        val found = { activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().mapNotNull { it.view }
            .flatMap { views(it) }.firstOrNull { it is TextView && it.isShown && it.text.toString() == option } }
        Servers.await { found() != null }
        found()!!.performClick()
    }

    /** Opening the chat marks it read; with CONVERSATION_MUTING on, the title's more menu (MoreOptionsService) mutes it, then offers Unmute. */
    @Test
    fun moreMenuMutesAndUnmutesTheChat() {
        Servers.start()
        signIn()
        LegacyPairConversationDetailFragment.launchForMember(PersonThinData().apply { id = 2 })
        val muted = { Servers.get("conversations/1").asJsonObject["is_muted"]?.asBoolean == true }
        Servers.await { Servers.get("conversations/1").asJsonObject["unread_message_count"].asInt == 0 }
        val more = { views(activity.window.decorView).first { it is ImageButton && shadowOf(it.drawable).createdFromResId == R.drawable.more_24 } }
        more().performClick()
        choose("Mute")
        // the menu is built from the app's copy of the chat, which the server's answer updates after the store
        Servers.await { muted() && (FragmentNavigator.currentFragment as LegacyBaseConversationDetailFragment).conversation.isMuted() }
        more().performClick()
        choose("Unmute")
        Servers.await { !muted() }
        assertFalse(muted())
        Servers.send("PUT", "conversations/1", """{"unread_message_count": 3}""")
    }

    /** A chat longer than a page loads its latest 25 messages, then (list top reached) the older one before them. */
    @Test
    fun aLongChatLoadsItsOlderPage() {
        Servers.start()
        Servers.send("POST", "conversations", """{"id": 12, "type": "private", "member_count": 2, "users": [{"id": 1}, {"id": 4, "first_name": "Di"}]}""")
        val ids = (0..25).map { Servers.send("POST", "conversations/12/messages", """{"html_text": "<p>Note $it</p>", "user": {"id": 4}}""").asJsonObject["id"].asLong }
        signIn()
        LegacyPairConversationDetailFragment.launchForMember(PersonThinData().apply { id = 4 })
        val chat = { (FragmentNavigator.currentFragment as? LegacyBaseConversationDetailFragment)?.conversation }
        Servers.await { chat()?.count == 26 }
        assertEquals(ids, chat()!!.messageList.map { it.messageId })
        assertFalse(chat()!!.hasPrevious)
        ids.forEach { Servers.send("DELETE", "messages/$it", "") }
        Servers.send("DELETE", "conversations/12", "")
    }
}
