package com.syrino.android.features.chat.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import kotlinx.coroutines.launch
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.component.ConversationListItemModel
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationListFragmentTest {

    private lateinit var activity: MainActivity

    private fun openChatList() {
        Servers.start()
        Servers.send("PUT", "networks/1", """{"private_chat": true}""")
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net", privateChat = true)))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        AppSession.currentUser = User.from(UserData(id = 1))
        Conversations.clear()
        Conversations.setSearchTerm("")
        FragmentNavigator.popToConversationListFragment()
        Servers.await { find("Ben Okri (3)") != null }
        assertNotNull(find("Ben Okri (3)"))
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun find(text: String) =
        views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

    /** Taps the view showing [text], or its nearest tappable parent. */
    private fun tap(text: String) {
        var view: View = find(text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /** The navigator's Chat screen lists the user's chats and space chats (seed flag), and a tap opens one. */
    @Test
    fun chatListShowsConversationsAndOpensOne() {
        // A space chat (one of its own: the store outlives a test) opens from the list; its welcome goes with its first message.
        Servers.start()
        val crew = Servers.send("POST", "conversations", """{"type": "flex_space", "title": "Trail crew", "member_count": 3, "channel_name": "conversation-crew"}""").asJsonObject["id"]
        openChatList()
        tap("Trail crew")
        Servers.await { FragmentNavigator.currentFragment is LegacySolmeBexConversationDetailFragment && find("Welcome to Trail crew") != null }
        views(activity.window.decorView).filterIsInstance<EditText>().first { it.isShown }.setText("Hello crew")
        tap("Send")
        Servers.await { find("Hello crew") != null && find("Welcome to Trail crew") == null }
        Servers.send("DELETE", "messages/${Servers.get("conversations/$crew").asJsonObject["last_message"].asJsonObject["id"]}", "")
        Servers.send("DELETE", "conversations/$crew", "")
        FragmentNavigator.popToConversationListFragment()
        Servers.await { find("Ben Okri (3)") != null }
        tap("Ben Okri (3)")
        Servers.await { FragmentNavigator.currentFragment is PairConversationDetailFragment }
        assertEquals(1L, (FragmentNavigator.currentFragment as PairConversationDetailFragment).conversation.id)
        // NavigateToChatLambda sends the row's conversation on the navigation bus instead.
        FragmentNavigator.popToConversationListFragment()
        Servers.await { FragmentNavigator.currentFragment is ConversationListFragment }
        val screen = FragmentNavigator.currentFragment as ConversationListFragment
        val row = ConversationListItemModel().apply { conversation = Conversations.first { it.id == 1L } }
        MBApplication.scope.launch { NavigateToChatLambda(screen, row).invoke() }
        Servers.await { FragmentNavigator.currentFragment is PairConversationDetailFragment }
        assertEquals(1L, (FragmentNavigator.currentFragment as PairConversationDetailFragment).conversation.id)
    }

    /** A search term filters the list; with no match the "start a new chat" footer shows. */
    @Test
    fun searchFiltersTheList() {
        openChatList()
        views(activity.window.decorView).filterIsInstance<EditText>().first().setText("zz")
        Servers.await { find("Ben Okri (3)") == null && find("Start a new chat") != null }
        assertNotNull(find("Start a new chat"))
        views(activity.window.decorView).filterIsInstance<EditText>().first().setText("ben")
        Servers.await { find("Ben Okri (3)") != null }
        assertNotNull(find("Ben Okri (3)"))
        // The footer's tap (ConversationListConsumer 3) opens the member picker.
        views(activity.window.decorView).filterIsInstance<EditText>().first().setText("zz")
        Servers.await { find("Start a new chat") != null }
        tap("Start a new chat")
        Servers.await { FragmentNavigator.currentFragment is ConversationMemberFragment }
        assertTrue(FragmentNavigator.currentFragment is ConversationMemberFragment)
    }

    /**
     * The presence bar shows who is online; tapping them opens the picker with them chosen, which starts the chat;
     * With GROUP_CHAT (seed) more members may be chosen, and the group's first message makes it on the server and the list.
     */
    @Test
    fun onlineMemberStartsAChat() {
        openChatList()
        Servers.await { find("Grace Hopper") != null }
        assertFalse(find("Alan Turing") != null)
        tap("Grace Hopper")
        Servers.await { find("\u2713 Grace Hopper") != null }
        tap("Alan Turing")
        tap("Start chat")
        Servers.await { FragmentNavigator.currentFragment is LegacyPairConversationDetailFragment }
        val chat = (FragmentNavigator.currentFragment as LegacyPairConversationDetailFragment).conversation
        assertTrue(chat.isGroupChat() && chat.title == "Grace, Alan")
        views(activity.window.decorView).filterIsInstance<EditText>().first { it.isShown }.setText("Hello both")
        tap("Send")
        Servers.await { chat.id > 0 && find("Hello both") != null }
        assertEquals("Grace, Alan", Servers.get("conversations/${chat.id}").asJsonObject["title"].asString)
        activity.onBackPressedDispatcher.onBackPressed() // back to the picker
        Servers.await { FragmentNavigator.currentFragment is ConversationMemberFragment }
        activity.onBackPressedDispatcher.onBackPressed() // back to the list, which now lists the new chat
        Servers.await { find("You: Hello both") != null }
        Servers.send("DELETE", "messages/${chat.lastMessage.id}", "")
        Servers.send("DELETE", "conversations/${chat.id}", "")
    }

    /** The picker's rules: a full pick (one member for a private chat) disables the other rows; a failed load shows the error. */
    @Test
    fun fullPickDisablesOthersAndLoadErrorShows() {
        openChatList()
        ConversationMemberFragment.create("7").show()
        Servers.await { find("\u2713 Grace Hopper") != null }
        val picker = FragmentNavigator.currentFragment as ConversationMemberFragment
        assertTrue(picker.chatStartMembers.count() > 1 && picker.chatStartMembers.all { it.isSelected != it.isDisabled })
        ConversationMemberCallback(picker, 1).accept(CommandError(null))
        Servers.await { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is SmallDialog })
    }

    /** The list's callbacks enter and leave search mode (clearing the term) and show a failed load. */
    @Test
    fun listCallbacksSwitchSearchModeAndShowErrors() {
        openChatList()
        val screen = FragmentNavigator.currentFragment as ConversationListFragment
        // The title's search icon and the search bar's back arrow (ConversationListTitleConsumer 0, ConversationListRefreshAction 1).
        screen.titleComponent.model.secondaryRight!!.onClickHandler!!(screen.requireView())
        assertTrue(screen.searchBarComponent.rootView.isShown)
        Conversations.setSearchTerm("zz")
        screen.searchBarComponent.model.onBackArrowClickListener!!()
        assertFalse(screen.searchBarComponent.rootView.isShown)
        assertEquals(2, Conversations.count)
        ConversationListConsumer(screen, 2).accept(CommandError(null))
        Servers.await { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is SmallDialog })
    }

    /** A member turning private chat off updates them in the listed chats; a network toggle drops the list. */
    @Test
    fun privateChatEventsUpdateTheList() {
        openChatList()
        val before = Conversations.first { it.id == 1L }
        val ben = before.pairedMembers.first { it.id == 2L }
        MBApplication.scope.launch { MBApplication.eventBus.send(ToggleMemberPrivateChatEvent(false, 2)) }
        Servers.await { ben.enabledFeatures?.privateChat == false }
        assertEquals(false, ben.enabledFeatures?.privateChat)
        MBApplication.scope.launch { MBApplication.eventBus.send(TogglePrivateChatEvent(true)) }
        Servers.await { Conversations.count == 2 && Conversations.none { it === before } }
        assertTrue(Conversations.none { it === before })
    }
}
