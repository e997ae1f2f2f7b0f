/*
 * Renders a fetched conversation through MessagesListBuilder inside a Robolectric activity and
 * inspects the Compose semantics tree. The test starts the local servers, signs in user 1 and
 * builds a private two-member conversation backed by the real message and conversation-starter use
 * cases. It loads a page with fetchPrevious and waits for three messages. It then sets the list as
 * the activity content, flushes the main looper, flattens the semantics tree and checks the
 * message texts and the ids passed on by clickable items.
 */
package chat

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.testing.Servers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MessagesListBuilderTest {
    /**
     * Depth-first search of the view hierarchy for the first view that is a ViewRootForTest,
     * checking a view before its children. It returns null when there is none, and the !! in the
     * test turns that into a failure.
     */
    private fun rootFor(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { rootFor(g.getChildAt(it)) } }

    /**
     * Pre-order flattening: each node comes before its children's subtrees, so the list follows
     * semantics tree order.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /** The list body built from a fetched conversation shows each message once, oldest first when not reversed; each sender's avatar hands their id on (ConversationCallback 0). */
    @Test
    fun listsTheConversationsMessages() {
        Servers.start()
        AppSession.currentUser = User.from(UserData(1))
        val conversation = Conversation.create(
            ConversationData().apply {
                id = 1; type = ConversationType.PRIVATE; channelName = "conversation-1"; memberCount = 2
                users = listOf(1L, 2L).map { PersonThinData().apply { this.id = it } }
            },
            GetMessagesUseCaseImpl(ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))
        runBlocking { conversation.fetchPrevious({}, { fail(it.message) }) }
        Servers.await { conversation.count == 3 }
        val clicked = mutableListOf<Long>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            LazyColumn(content = MessagesListBuilder(conversation.messageList, null, { clicked += it }, false, conversation, false, null))
        }
        ShadowLooper.idleMainLooper()
        val all = nodes(rootFor(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        val texts = all
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        val bodies = listOf("Hello Ben", "Hi Ada", "How are you?")
        // Other texts, such as names, are filtered out, so the equality requires each body exactly
        // once and in this order.
        assertEquals(bodies, texts.filter { it in bodies })
        all.filter { SemanticsActions.OnClick in it.config }.forEach { it.config[SemanticsActions.OnClick].action!!() }
        // distinct keeps first-appearance order, so a sender with several clickable items still
        // counts once; ids 1 then 2 are expected.
        assertEquals(listOf(1L, 2L), clicked.distinct())
    }
}
