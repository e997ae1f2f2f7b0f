/*
 * Exercises Conversation against the Servers data. It covers finding a chat by its members, paging
 * messages, sending drafts, realtime events, read, mute and archive, and conversation starters.
 * setUp runs before each test: it starts Servers, builds MainActivity, makes user 1 current and
 * clears the Conversations cache, so a cached conversation can only come from the same test. begin
 * builds a conversation from members alone, while create builds one from explicit data. Both use
 * the same message and starter use cases.
 */
package com.syrino.android.features.chat.data

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.testing.Servers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationTest {
    /**
     * Context passed to the calls that take an activity.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        Servers.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppSession.currentUser = User.from(UserData(1))
        Conversations.clear()
    }

    private fun begin(vararg members: Person) = Conversation.beginWithMembers(members.toList(),
        GetMessagesUseCaseImpl(ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))

    /**
     * The channel name follows conversation-<id>, which the realtime test subscribes to;
     * memberCount is the number of ids, so create(2, FLEX_SPACE) has no users.
     */
    private fun create(id: Long, type: ConversationType, vararg userIds: Long) = Conversation.create(
        ConversationData().apply {
            this.id = id; this.type = type; channelName = "conversation-$id"; memberCount = userIds.size
            users = userIds.map { PersonThinData().apply { this.id = it } }
        },
        GetMessagesUseCaseImpl(ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))

    @Test
    fun chatWithMembersResolvesToTheServerConversationThenFromTheCache() {
        var found: Boolean? = null
        val withBen = begin(Person(2, "Ben", "Okri", ""))
        // The callback gets true when the server holds a conversation with these members and false
        // when it does not.
        withBen.tryFetchingIfNew(activity) { found = it }
        Servers.await { found != null }
        assertEquals(true, found)
        assertEquals("conversation-1", withBen.realtimeChannel)

        found = null
        val again = begin(Person(2, "Ben", "Okri", ""))
        // There is no wait here: the conversation found above is cached, so the callback is
        // expected synchronously, and the conversation takes id 1.
        again.tryFetchingIfNew(activity) { found = it }
        assertEquals(true, found)
        assertEquals(1L, again.id)

        found = null
        val stranger = begin(Person(99, "No", "One", ""))
        stranger.tryFetchingIfNew(activity) { found = it }
        Servers.await { found != null }
        assertEquals(false, found)
        // With no match on the server, the conversation stays new, meaning it has not been created
        // there.
        assertTrue(stranger.isNew())
    }

    @Test
    fun pagesThroughMessagesWithTheServersCounts() {
        val conversation = create(1, ConversationType.PRIVATE, 1, 2)
        var added = -1
        // added receives how many messages the page added.
        runBlocking { conversation.fetchPrevious({ added = it }, { fail(it.message) }) }
        Servers.await { conversation.count == 3 }
        assertEquals(3, added)
        assertEquals(listOf(1L, 2L, 3L), conversation.messageList.map { it.messageId })
        // Three messages are the whole history, so no earlier page remains.
        assertFalse(conversation.hasPrevious)

        // markHasNext forces a forward fetch; the list already holds the newest message, so it
        // adds 0 and clears hasNext.
        conversation.markHasNext()
        runBlocking { conversation.fetchNext({ added = it }, { fail(it.message) }) }
        assertEquals(0, added)
        assertFalse(conversation.hasNext)
    }

    @Test
    fun fetchNextIntoAnEmptyListRecordsThePagesNewestMessage() {
        val conversation = create(1, ConversationType.PRIVATE, 1, 2)
        conversation.markHasNext()
        var added = -1
        // From an empty list, the forward fetch loads messages 1 to 3, and lastMessage takes the
        // newest id, 3.
        runBlocking { conversation.fetchNext({ added = it }, { fail(it.message) }) }
        assertEquals(3, added)
        assertEquals(3L, conversation.lastMessage.id)
    }

    @Test
    fun sendsADraftAndKeepsTheSentMessage() {
        val conversation = create(2, ConversationType.FLEX_SPACE)
        var sent = 0
        // A blank draft still calls the success callback, but only the HTML draft is expected to
        // become a message, which gives count 1 against sent 2.
        conversation.sendMessage(activity, DraftChat("  "), { sent++ }, { fail(it.message) })
        conversation.sendMessage(activity, DraftChat("<p>Hi all</p>"), { sent++ }, { fail(it.message) })
        Servers.await { sent == 2 && conversation.count == 1 }
        // last() is the newest stored message, and its id must match the conversation's
        // lastMessage.
        val stored = Servers.get("messages").asJsonArray.last().asJsonObject
        assertEquals("<p>Hi all</p>", stored["html_text"].asString)
        assertEquals(2L, stored["conversation_id"].asLong)
        assertEquals(stored["id"].asLong, conversation.lastMessage.id)
    }

    @Test
    fun realtimeMessagesRemovalsAndTypingReachTheConversation() {
        val conversation = create(1, ConversationType.PRIVATE, 1, 2)
        val heard = mutableListOf<String>()
        // All three listeners are set before registering, so none of the triggered events goes
        // unheard.
        conversation.setMessageEventListener { heard += "new ${it.message.id}" }
        conversation.setRemovedMessageEventListener { heard += "removed $it" }
        conversation.setTypingEventListener { heard += "typing ${it.userId} ${it.typing}" }
        conversation.registerReceiver()
        Realtime.resume()
        Servers.await { Servers.isSubscribed("conversation-1") }

        // The new message must be counted before the removal is triggered, so the removal has
        // message 70 to take out.
        Servers.trigger("conversation-1", "new_message", """{"message":{"id":70,"conversation_id":1,"html_text":"x"}}""")
        Servers.await { conversation.count == 1 }
        Servers.trigger("conversation-1", "message_removed", """{"message_id":70}""")
        Servers.trigger("conversation-1", "client-typing", """{"user_id":2,"typing":true}""")
        Servers.await { heard.size == 3 }
        conversation.unregisterReceiver()
        // Unregistering and stopping Realtime before the asserts leaves no live channel for the
        // next test.
        Realtime.clearAndStop()

        assertEquals(listOf("new 70", "removed 70", "typing 2 true"), heard)
        // The count is back to 0 because message 70 was added and then removed.
        assertEquals(0, conversation.count)
    }

    @Test
    fun markReadMuteAndArchiveUpdateServerAndModel() {
        AppSession.currentNetwork = Network.from(NetworkData(1)) // muting off (the seed's network has it on)
        // The unread count of 5 and the indicator for id 2 give markRead something to clear.
        val conversation = create(2, ConversationType.FLEX_SPACE).apply { data.unreadMessageCount = 5 }
        IndicatorsRepository.chatIndicators += 2L
        var updates = 0
        // Counts list redraws; of the calls below, only the mute is expected to cause one.
        Conversations.onConversationUpdatedHandler = MNAction { updates++ }
        var done = 0
        conversation.markRead(activity) { done++ }
        conversation.toggleMute(activity) { done++ }
        conversation.archive(activity) { done++ }
        create(998, ConversationType.FLEX_SPACE).archive(activity) { done++ } // a failed archive (ActionConsumer 29) still completes
        // A conversation from begin is still new, so markRead must not reach the server or call
        // back.
        begin(Person(2, "Ben", "Okri", "")).markRead(activity) { fail("a new conversation sends nothing") }
        // The four completions are markRead, the mute and the archive of conversation 2, plus the
        // failed archive of 998.
        Servers.await { done == 4 }

        val stored = Servers.get("conversations/2").asJsonObject
        assertEquals(0, stored["unread_message_count"].asInt)
        assertTrue(stored["is_muted"].asBoolean && stored["archived"].asBoolean)
        assertEquals(0, conversation.unreadCount)
        assertFalse(2L in IndicatorsRepository.chatIndicators)
        assertTrue(conversation.data.isMuted)
        assertFalse(conversation.isMuted()) // muting flag off for the network
        assertEquals(1, updates) // the mute redraws the list (Conversations.forceUpdate: ConversationUpdateNotifier)
    }

    @Test
    fun suggestsAStarterOnlyForAOneToOneChat() {
        var starter: String? = null
        // Only the private two-member conversation is expected to get a suggested opening line.
        runBlocking { create(1, ConversationType.PRIVATE, 1, 2).fetchConversationStarter({ starter = it }, { fail(it.message) }) }
        assertEquals("Ask Ben about his latest book.", starter)

        starter = null
        var failed = false
        // For a space conversation the error callback runs instead, and the success callback never
        // does.
        runBlocking { create(3, ConversationType.FLEX_SPACE).fetchConversationStarter({ starter = it }, { failed = true }) }
        assertNull(starter)
        assertTrue(failed)
    }
}
