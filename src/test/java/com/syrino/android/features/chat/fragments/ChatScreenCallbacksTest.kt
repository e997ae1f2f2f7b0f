/*
 * Robolectric tests of chat screens reacting to lifecycle changes and to sending, run against the
 * Servers backend. The ActivityController is kept so that a test can pause and resume
 * MainActivity, which makes the open chat reload. signIn must come first and sets up the network,
 * token, activity and current user 1, as the other chat tests do. Tests that open conversation 1
 * put its unread count back afterwards, and the last test deletes the conversation it created.
 */
package com.syrino.android.features.chat.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ChatScreenCallbacksTest {
    /**
     * Kept as a controller rather than an activity, because pause().resume() is called on it.
     */
    private lateinit var controller: ActivityController<MainActivity>

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun signIn() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net", privateChat = true)))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        AppSession.currentUser = User.from(UserData(id = 1))
    }

    /** Coming back to the Compose chat reloads it (ConversationRefreshLambda), showing a message that came meanwhile. */
    @Test
    fun returningToTheChatReloadsIt() {
        signIn()
        FragmentNavigator.showPrivateChat(PersonThinData().apply { id = 2 })
        // Elvis binds tighter than >=, so this reads (count ?: 0) >= 3; while the fragment is not
        // yet the Compose chat, the value is 0 and the wait goes on.
        Servers.await { (FragmentNavigator.currentFragment as? PairConversationDetailFragment)?.conversation?.count ?: 0 >= 3 }
        val screen = FragmentNavigator.currentFragment as PairConversationDetailFragment
        val before = screen.conversation.count
        // Message from user 2 posted while the screen is open, so only a reload can bring it in.
        Servers.send("POST", "messages", """{"conversation_id": 1, "html_text": "<p>Meanwhile</p>", "user": {"id": 2}, "created_at": "2024-05-01T10:07:00Z"}""")
        controller.pause().resume()
        // With before = 3, the reload must give exactly 4; duplicated rows would fail the later
        // assertEquals.
        Servers.await { screen.conversation.count == before + 1 }
        assertEquals(before + 1, screen.conversation.count)
        // Opening the chat marked it read on the shared server, and later test classes expect
        // conversation 1 unread with 3.
        Servers.send("PUT", "conversations/1", """{"unread_message_count": 3}""")
    }

    /** Once the legacy chat sent a message, FragmentCallbackBinding 2 leaves the draft clean. */
    @Test
    fun legacySendClearsTheDraft() {
        signIn()
        LegacyPairConversationDetailFragment.launchForMember(PersonThinData().apply { id = 2 })
        // Waits for both the legacy fragment and a "Send" button, so the composer exists before it
        // is typed into.
        Servers.await { FragmentNavigator.currentFragment is LegacyPairConversationDetailFragment && views(controller.get().window.decorView).any { it is Button && it.text == "Send" } }
        val screen = FragmentNavigator.currentFragment as LegacyPairConversationDetailFragment
        val before = screen.conversation.count
        // single() throws unless exactly one EditText is in the tree.
        views(controller.get().window.decorView).filterIsInstance<EditText>().single().setText("Cleared after sending")
        views(controller.get().window.decorView).first { it is Button && it.text == "Send" }.performClick()
        // A higher count shows that the send went through before the draft is checked.
        Servers.await { screen.conversation.count > before }
        assertFalse(screen.conversation.draft.isDirty)
        Servers.send("PUT", "conversations/1", """{"unread_message_count": 3}""")
    }

    /** Returning to a chat the server no longer has fails quietly, with no error dialog (app.ai.chat.ActionConsumer 15). */
    @Test
    fun returningToAGoneChatFailsQuietly() {
        signIn()
        // A new private conversation between users 1 and 2, parsed from the server's JSON, so
        // deleting it leaves the seeded chats untouched.
        val data = Gson().fromJson(Servers.send("POST", "conversations", """{"type": "private", "member_count": 2, "users": [{"id": 1}, {"id": 2}]}"""), ConversationData::class.java)
        PairConversationDetailFragment.beginCreate(Conversation.create(data, GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
            GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())), MNConsumer { it.show() })
        Servers.await { FragmentNavigator.currentFragment is PairConversationDetailFragment }
        val screen = FragmentNavigator.currentFragment as PairConversationDetailFragment
        // Removed on the server while the screen still holds it.
        Servers.send("DELETE", "conversations/${data.id}", "")
        controller.pause().resume()
        // Checked right after resume, so the reload must already have started inside
        // pause().resume().
        assertTrue(screen.conversation.isFetchingPrevious)
        Servers.await { !screen.conversation.isFetchingPrevious }
        // Passes only if the screen is still the same instance and no DialogFragment was added
        // while the failed reload ran.
        assertTrue(FragmentNavigator.currentFragment === screen && controller.get().supportFragmentManager.fragments.none { it is DialogFragment })
    }
}
