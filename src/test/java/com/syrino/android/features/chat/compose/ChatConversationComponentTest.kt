/*
 * Builds a private conversation with users 1 and 2, loads its three earlier messages, opens a
 * thread on the last one and checks the thread screen. The thread should load one reply and
 * subscribe to the parent conversation's realtime channel. It should also show the parent message
 * text under its sender's name. Text is read from the Compose semantics tree of the activity
 * window, so tree order gives the display order.
 */
package com.syrino.android.features.chat.compose

import com.syrino.android.app.managers.AppSession
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.testing.Servers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatConversationComponentTest {

    /**
     * Returns the first Compose host found depth-first under the view, or null if the window holds
     * none.
     */
    private fun rootFor(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { rootFor(g.getChildAt(it)) } }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Every Text semantics string in the window's Compose tree, in tree order; an empty list if
     * there is no Compose host.
     */
    private fun texts(activity: Activity): List<String> = rootFor(activity.window.decorView)
        ?.let { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }.orEmpty()
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    @Test
    fun openingAThreadShowsItsParentAndRepliesAndFollowsTheParentsChannel() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppSession.currentUser = User.from(UserData(1))
        val conversation = Conversation.create(
            ConversationData().apply {
                id = 1; type = ConversationType.PRIVATE; channelName = "conversation-1"; memberCount = 2
                users = listOf(1L, 2L).map { PersonThinData().apply { this.id = it } }
            },
            GetMessagesUseCaseImpl(ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))
        // The error callback fails the test directly, so a failed fetch is reported at once
        // instead of the wait below timing out.
        runBlocking { conversation.fetchPrevious({}, { fail(it.message) }) }
        Servers.await { conversation.count == 3 }

        // The last of the three loaded messages becomes the thread's parent.
        conversation.openThread(conversation.messageList.last())
        // Resuming Realtime lets the thread screen's channel subscription go out; isSubscribed is
        // checked only after that.
        Realtime.resume()
        Servers.await { FragmentNavigator.currentFragment is ThreadConversationDetailFragment }
        val screen = FragmentNavigator.currentFragment as ThreadConversationDetailFragment
        // The replies of the parent come from the stand-in and the screen follows the parent's channel.
        Servers.await { screen.conversation.count == 1 && Servers.isSubscribed("conversation-1") }
        // Only message 4 belongs to the thread conversation; the parent is shown as its head, not
        // counted as a reply.
        assertEquals(listOf(4L), screen.conversation.messageList.map { it.messageId })
        assertTrue(Servers.isSubscribed("conversation-1"))
        // The parent message heads the thread, attributed to its sender.
        assertEquals(listOf("Ben Okri", "How are you?"), texts(activity).filter { it == "Ben Okri" || it == "How are you?" })
    }
}
