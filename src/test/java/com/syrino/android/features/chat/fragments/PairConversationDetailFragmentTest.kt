package com.syrino.android.features.chat.fragments

import android.provider.Settings
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.runtime.snapshots.Snapshot
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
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
import kotlinx.coroutines.launch
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.headers.TitleModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PairConversationDetailFragmentTest {

    private lateinit var activity: MainActivity

    private fun signIn(privateChat: Boolean) {
        Servers.start()
        Servers.send("PUT", "networks/1", """{"private_chat": $privateChat}""")
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net", privateChat = privateChat)))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        AppSession.currentUser = User.from(UserData(id = 1))
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun shown(text: String) = views(activity.window.decorView).any { it is TextView && it.isShown && it.text.toString() == text }

    private fun openChatWithBen(): PairConversationDetailFragment {
        FragmentNavigator.showPrivateChat(PersonThinData().apply { id = 2 })
        Servers.await { (FragmentNavigator.currentFragment as? PairConversationDetailFragment)?.conversation?.isNew() == false }
        return FragmentNavigator.currentFragment as PairConversationDetailFragment
    }

    /** A profile's chat call opens the pair chat the server finds for the two members, ready to write. */
    @Test
    fun showPrivateChatOpensThePairConversation() {
        signIn(privateChat = true)
        val screen = openChatWithBen()
        assertEquals(1L, screen.conversation.id)
        Servers.await { shown("Ben Okri") && shown("Send") }
        assertFalse(shown("This member has turned off private messages."))
        // The members' presence page (ConversationDetailCallback 4) leaves the bar idle; online Grace is not in this chat.
        val bar = screen.avatarBar.model as AvatarBarModel
        Servers.await { bar.dataSource?.isFetched == true && !bar.isBusy }
        assertEquals(0, bar.dataSource!!.count)
    }

    /** With private chat off, the composer is replaced by the bar telling why. */
    @Test
    fun privateChatOffHidesTheComposer() {
        signIn(privateChat = false)
        openChatWithBen()
        Servers.await { shown("This member has turned off private messages.") }
        assertFalse(shown("Send"))
    }

    /** A message's replies open the thread on the parent's channel; the chat offers its latest message. */
    @Test
    fun showThreadOpensTheRepliesAndLeavesTheLatestMessageBadge() {
        signIn(privateChat = true)
        val screen = openChatWithBen()
        Servers.await { screen.conversation.count >= 3 }
        runBlocking { ShowThreadLambda(screen, screen.conversation.messageList.first { it.messageData.id == 3L })() } // the one with a reply
        Servers.await { FragmentNavigator.currentFragment is ThreadConversationDetailFragment }
        val thread = FragmentNavigator.currentFragment as ThreadConversationDetailFragment
        Servers.await { thread.conversation.count == 1 && Servers.isSubscribed("conversation-1") }
        assertTrue(thread.conversation.count == 1 && Servers.isSubscribed("conversation-1"))
        // The badge shown here hides itself again while the latest message is in view.
        assertEquals(R.string.latest_message, screen.floatingBadgeTitle)
        // An answer is stored as a reply, which the parent counts; back, the chat draws its messages, not the reply.
        views(thread.requireView()).filterIsInstance<android.widget.EditText>().single().setText("Sounds good")
        views(thread.requireView()).first { it is android.widget.Button && it.text == "Send" }.performClick()
        Servers.await { thread.conversation.count == 2 && Servers.get("messages/3").asJsonObject["reply_count"].asInt == 2 }
        activity.onBackPressedDispatcher.onBackPressed()
        Servers.await { FragmentNavigator.currentFragment === screen && "How are you?" in drawn(screen) }
        assertFalse("Sounds good" in drawn(screen))
        Servers.send("DELETE", "messages/${thread.conversation.messageList.last().messageData.id}", "")
        Servers.send("PUT", "messages/3", """{"reply_count": 1}""")
    }

    /** The texts the screen's message list draws, once Compose has taken in its state. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun drawn(screen: BaseConversationDetailFragment): List<String> {
        val root = views(screen.requireView()).filterIsInstance<ViewRootForTest>().single()
        Snapshot.sendApplyNotifications(); root.measureAndLayoutForTest()
        fun texts(node: SemanticsNode): List<String> = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        return texts(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /** The badge is due to hide once it is up while the latest message is in view; a reconnect resyncs the messages. */
    @Test
    fun badgeHidesAtTheLatestMessageAndReconnectResyncs() {
        signIn(privateChat = true)
        val screen = openChatWithBen()
        Servers.await { screen.conversation.count >= 3 }
        val before = screen.conversation.count
        // The rule the chat body hides the badge by: the latest message is in view and the badge is up.
        assertEquals(false, ConversationDetailLambda(screen, 0)())
        screen.shouldShowFloatingBadge = true
        assertEquals(true, ConversationDetailLambda(screen, 0)())
        Servers.send("POST", "messages", """{"conversation_id": 1, "html_text": "<p>Back</p>", "user": {"id": 2}, "created_at": "2024-05-01T10:06:00Z"}""")
        ConversationDetailLambda(screen, 1)()
        Servers.await { screen.conversation.count == before + 1 }
        assertEquals(before + 1, screen.conversation.count)
    }

    /** Send posts the draft; once sent (ConversationDetailAction 7) the composer is emptied and the chat reloaded. */
    @Test
    fun sendPostsTheDraftAndResetsTheComposer() {
        signIn(privateChat = true)
        val screen = openChatWithBen()
        Servers.await { screen.conversation.count >= 3 }
        val before = screen.conversation.count
        val input = views(activity.window.decorView).filterIsInstance<android.widget.EditText>().single()
        input.setText("See you soon")
        views(activity.window.decorView).first { it is android.widget.Button && it.text == "Send" }.performClick()
        Servers.await { screen.conversation.count == before + 1 && input.text.isEmpty() }
        assertEquals(before + 1, screen.conversation.count)
        assertTrue(input.text.isEmpty() && !screen.composer.model.isBusy)
        // The stand-in stores it with its sender, the signed-in member, as the reloaded chat lists it.
        assertEquals("Ada Lovelace", screen.conversation.messageList.last { it.messageData.htmlText == "See you soon" }.messageData.user.fullName)
        // ConversationDetailCallback 1: Ben blocked -> the warning first; Cancel (6) idles, Send (5) sends.
        AppSession.currentUser = User.from(UserData(id = 1, blockedUserIds = listOf(2L)))
        input.setText("Still there?")
        for (choice in listOf("Cancel", "Send")) {
            views(activity.window.decorView).first { it is android.widget.Button && it.text == "Send" }.performClick()
            assertTrue(screen.composer.model.isBusy)
            tap(choice)
        }
        Servers.await { screen.conversation.count == before + 2 && !screen.composer.model.isBusy }
        assertTrue(input.text.isEmpty())
    }

    private fun tap(text: String) {
        Servers.await { activity.supportFragmentManager.fragments.any { it is SmallDialog && it.isResumed } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
        views(dialog.requireView()).first { it is TextView && it.text.toString().equals(text, true) }.performClick()
        Servers.await { dialog.isRemoving || !dialog.isAdded }
    }

    /** The title's more menu mutes the chat on the server (ConversationDetailCallback 2, "MUTE" -> 3), then unmutes it; blocking Ben leaves it ("BLOCK"). */
    @Test
    fun moreMenuMutesAndBlockLeaves() {
        signIn(privateChat = true)
        val screen = openChatWithBen()
        val id = screen.conversation.id
        val more = { (screen.titleHeader.model as TitleModel).primaryRight!!.onClickHandler!!(screen.requireView()) }
        more(); tap("Mute")
        Servers.await { Servers.get("conversations/$id").asJsonObject["is_muted"]?.asBoolean == true }
        more(); tap("Unmute") // CONVERSATION_MUTING (seed) offers it once muted
        Servers.await { Servers.get("conversations/$id").asJsonObject["is_muted"]?.asBoolean == false }
        more(); tap("Block"); tap("Block")
        Servers.await { FragmentNavigator.currentFragment !is PairConversationDetailFragment }
        Servers.send("DELETE", "blocked_members/2", "{}")
        assertTrue(AppSession.currentUser.hasBlacklistedMember(2))
    }

    /** A chat begun with chosen members is looked up first (ConversationDetailCallback 3): Ben's chat loads and its spinner goes. */
    @Test
    fun chatWithChosenMembersFindsTheConversation() {
        signIn(privateChat = true)
        PairConversationDetailFragment.launchForMembers(listOf(Person.create(PersonThinData().apply { id = 2 })))
        Servers.await { ((FragmentNavigator.currentFragment as? PairConversationDetailFragment)?.conversation?.count ?: 0) >= 3 }
        val screen = FragmentNavigator.currentFragment as PairConversationDetailFragment
        Servers.await { screen.bodyComponent.rootView.parent == null }
        assertEquals(1L, screen.conversation.id)
        // Opened at a message, the chat goes there (target then cleared) and its badge offers the latest one (ScrollToLatestMessageLambda).
        screen.conversation.goToMessageData = Conversation.GoToMessageData(2, -1)
        ConversationDetailAction(screen, 1).run() // what the chat runs once its messages are loaded
        Servers.await { screen.conversation.goToMessageData.messageId < 0 }
        assertEquals(R.string.latest_message, screen.floatingBadgeTitle)
    }

    /** A chat with no messages yet shows whom it is with; tapping that opens the member's profile (ConversationDetailCallback 5). */
    @Test
    fun emptyChatHeaderOpensTheProfile() {
        signIn(privateChat = true)
        val stored = Servers.send("POST", "conversations", """{"type": "private", "member_count": 2, "users": [{"id": 1}, {"id": 7, "first_name": "Grace"}]}""")
        val data = Gson().fromJson(stored, ConversationData::class.java)
        val chat = Conversation.create(data, GetMessagesUseCaseImpl(ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))
        PairConversationDetailFragment.beginCreate(chat, MNConsumer { it.show() })
        Servers.await { (FragmentNavigator.currentFragment as? PairConversationDetailFragment)?.avatarHeader?.rootView?.isShown == true }
        (FragmentNavigator.currentFragment as PairConversationDetailFragment).avatarHeader.rootView.performClick()
        Servers.await { FragmentNavigator.currentFragment is ProfileFragment }
        Servers.send("DELETE", "conversations/${data.id}", "{}")
    }

    /** A group chat with a blocked member warns first; "Mute & archive" (muting is on) archives and mutes it on the server and opens nothing. */
    @Test
    fun blockedMemberWarningArchivesTheChat() {
        signIn(privateChat = true)
        AppSession.currentUser = User.from(UserData(id = 1, blockedUserIds = listOf(3L)))
        val stored = Servers.send("POST", "conversations", """{"type": "private", "member_count": 3, "users": [{"id": 1}, {"id": 2}, {"id": 3}]}""")
        val data = Gson().fromJson(stored, ConversationData::class.java)
        val chat = Conversation.create(data, GetMessagesUseCaseImpl(ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))
        PairConversationDetailFragment.beginCreate(chat, MNConsumer { it.show() })
        Servers.await { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().single()
        views(dialog.requireView()).first { it is TextView && it.text.toString().equals("Mute & archive", true) }.performClick()
        Servers.await { Servers.get("conversations/${data.id}").asJsonObject["is_muted"]?.asBoolean == true }
        assertTrue(Servers.get("conversations/${data.id}").asJsonObject["archived"].asBoolean)
        assertFalse(FragmentNavigator.currentFragment is PairConversationDetailFragment)
    }

    /** Error path: a send the server refuses (the chat is gone) keeps the text in the composer, ready again. */
    @Test
    fun refusedSendKeepsTheText() {
        signIn(privateChat = true)
        val data = Gson().fromJson(Servers.send("POST", "conversations", """{"type": "private", "member_count": 2, "users": [{"id": 1}, {"id": 2}]}"""), ConversationData::class.java)
        PairConversationDetailFragment.beginCreate(Conversation.create(data, GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
            GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())), MNConsumer { it.show() })
        Servers.await { FragmentNavigator.currentFragment is PairConversationDetailFragment && shown("Send") }
        Servers.send("DELETE", "conversations/${data.id}", "")
        val screen = FragmentNavigator.currentFragment as PairConversationDetailFragment
        val input = views(activity.window.decorView).filterIsInstance<android.widget.EditText>().single()
        input.setText("Anyone there?")
        views(activity.window.decorView).first { it is android.widget.Button && it.text == "Send" }.performClick()
        assertTrue(screen.composer.model.isBusy)
        Servers.await { !screen.composer.model.isBusy }
        assertEquals("Anyone there?", input.text.toString())
        assertEquals(0, screen.conversation.count)
    }

    /** Scrolled to the oldest loaded message, the list's spinner loads the older page by itself. */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun scrollingUpLoadsTheOlderPage() {
        // Compose's spinner animation, run at a duration scale of 0, waits instead of filling the looper.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        signIn(privateChat = true)
        // A chat of its own (the store outlives the test), 28 messages a day apart: each heads its own dated group,
        // so the first page of 25 fills the screen.
        val chat = Servers.send("POST", "conversations", """{"type": "private", "member_count": 2, "users": [{"id": 1}, {"id": 77}], "channel_name": "conversation-pages"}""").asJsonObject["id"]
        repeat(28) { Servers.send("POST", "messages", """{"conversation_id": $chat, "html_text": "<p>m$it</p>", "user": {"id": 77}, "created_at": "2024-06-${"%02d".format(it + 1)}T10:00:00Z"}""") }
        FragmentNavigator.showPrivateChat(PersonThinData().apply { id = 77 })
        Servers.await { FragmentNavigator.currentFragment is PairConversationDetailFragment }
        val screen = FragmentNavigator.currentFragment as PairConversationDetailFragment
        // Compose takes in the loaded page (state, then layout) as a device's frames would.
        val root = views(screen.requireView()).filterIsInstance<ViewRootForTest>().single()
        Servers.await { Snapshot.sendApplyNotifications(); ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); root.measureAndLayoutForTest(); screen.listState.layoutInfo.totalItemsCount > 25 }
        // Laid out at the latest message, the spinner shown while the page loaded leaves the list; scrolled to, it comes back.
        screen.coroutineScope!!.launch { screen.listState.scrollToItem(0); screen.listState.scrollToItem(25) }
        Servers.await { screen.conversation.count == 28 }
        assertFalse(screen.conversation.hasPrevious)
    }
}
