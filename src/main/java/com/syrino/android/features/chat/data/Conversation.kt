/*
 * Models one chat conversation, or one message thread inside it, as a two-way pageable list of
 * messages backed by a ConversationData record and an optional root ChatMessageData. Companion
 * factories build instances from member lists, partial index data, loaded data or a thread root.
 * The instance then loads pages through GetMessagesUseCase, and realtime listeners on the
 * conversation's channel feed new, removed and typing events into the same list and into
 * caller-set handlers. Drafts become message bodies sent through NetworkPresenter, and each
 * success updates the list and lastMessage. The paging flags, the go-to target and the disconnect
 * flag are shared state that fetchNext, fetchPrevious, clear and the realtime handlers read and
 * reset.
 */
package com.syrino.android.features.chat.data

import app.async.ActionConsumer
import app.ai.chat.ActionConsumer as AiActionConsumer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.triggers.ChatTypingTrigger
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.chat.data.ConversationType.FLEX_SPACE
import com.syrino.android.features.chat.data.ConversationType.LIVE_SPACE
import com.syrino.android.features.chat.data.ConversationType.PRIVATE
import chat.ShowThreadDetail
import com.syrino.android.features.chat.realtime.ChatMessageEvent
import com.syrino.android.features.chat.realtime.ChatRemovedEvent
import com.syrino.android.features.chat.realtime.ChatTypingEvent
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCase
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCase
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Implements IndexablePageableModel over messageList, whose items are themselves Conversation
 * values compared by messageId. data holds the conversation record and is refreshed in place by
 * copyFrom. messageData is non-empty only for a thread, and then it decides id and messageId.
 */
class Conversation(
    val data: ConversationData,
    val messageData: ChatMessageData,
    val getMessagesUseCase: GetMessagesUseCase,
    val getConversationStarterUseCase: GetConversationStarterUseCase): IndexablePageableModel<Conversation>
{
    /**
     * Factories plus private extension helpers. The helpers are the success paths of network calls
     * and realtime events: each writes the result into the instance first and then runs the
     * caller's callback, so callbacks observe the updated model.
     */
    companion object
    {
        /**
         * The server sent [data] for [conversation]: it is taken in, the conversation is
         * registered with [Conversations], and [onSuccess] gets it.
         */
        @JvmStatic
        fun onConversationFetched(conversation: Conversation, onSuccess: MNConsumer<Any?>, data: ConversationData)
        {
            // The existing object is updated in place rather than replaced, so every holder of
            // this reference sees the server values before it is registered and handed to
            // onSuccess.
            conversation.data.copyFrom(data)
            Conversations.registerConversation(conversation, true)
            onSuccess.accept(conversation)
        }

        /**
         * Create a conversation from present members without the members being
         * present on the server.
         */
        @JvmStatic
        fun beginWithMembers(
            members: List<Person>,
            getMessagesUseCase: GetMessagesUseCase,
            getConversationStarterUseCase: GetConversationStarterUseCase): Conversation
        {
            // Builds a local PRIVATE record from the members alone: avatars and thin person data
            // are mapped one per member and memberCount follows the list, so two members make
            // isSingleUser true and three make isGroupChat true.
            val data = ConversationData()
            data.title = ""
            data.type = ConversationType.PRIVATE
            data.avatarUrls = members.map { it.avatarUrl }
            data.createdAt = TimeKeeper.getInstance().serverTimeISO8601
            data.updatedAt = TimeKeeper.getInstance().serverTimeISO8601
            data.lastMessageAt = TimeKeeper.getInstance().serverTimeISO8601
            data.users = members.map { it.toPersonThin() }
            data.memberCount = data.users.size

            val messageData = ChatMessageData()
            val conversation = Conversation(data, messageData, getMessagesUseCase, getConversationStarterUseCase)
            // Nothing is older than a conversation created here, so backward paging is switched
            // off; tryFetchingIfNew can later fill data from the cache or the server.
            conversation.hasPrevious = false

            return conversation
        }

        /**
         * Start with an existing conversation that has been pulled from the
         * conversation index.
         */
        @JvmStatic
        fun beginWithPartialConversation(
            partialConversation: ConversationData,
            getMessagesUseCase: GetMessagesUseCase,
            getConversationStarterUseCase: GetConversationStarterUseCase): Conversation
        {
            // The partial record is used as-is with an empty root message, so this is a plain
            // conversation rather than a thread, and backward paging starts off.
            val conversation = Conversation(partialConversation, ChatMessageData(), getMessagesUseCase, getConversationStarterUseCase)
            conversation.hasPrevious = false
            return conversation
        }

        /**
         * Create a conversation from already loaded data for fresh conversations.
         */
        @JvmStatic
        fun create(
            conversation: ConversationData,
            getMessagesUseCase: GetMessagesUseCase,
            getConversationStarterUseCase: GetConversationStarterUseCase): Conversation
        {
            val data = Conversation(conversation, ChatMessageData(), getMessagesUseCase, getConversationStarterUseCase)
            // The server's lastMessage is seeded into the list so something shows before the first
            // page arrives; an empty lastMessage leaves the list empty.
            if (conversation.lastMessage.isNotEmpty())
            {
                data.addMessage(conversation.lastMessage)
            }

            return data
        }

        @JvmStatic
        fun empty(): Conversation
        {
            // Builds its own use cases over fresh service instances, so it needs no injected
            // dependencies; the empty record makes isNew true.
            val getMessagesUseCase = GetMessagesUseCaseImpl(ChatMessagesServiceImpl())
            val getConversationStarterUseCase = GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
            val messageData = ChatMessageData()
            return Conversation(ConversationData(), messageData, getMessagesUseCase, getConversationStarterUseCase)
        }

        /**
         * Create a conversation from already loaded data and subthread data
         * for conversation overflows.
         */
        @JvmStatic
        fun create(
            messageData: ChatMessageData,
            getMessagesUseCase: GetMessagesUseCase,
            getConversationStarterUseCase: GetConversationStarterUseCase): Conversation
        {
            // Only the root message is set, so isThread is true whenever messageData is non-empty,
            // and id and messageId both come from it.
            return Conversation(ConversationData(), messageData, getMessagesUseCase, getConversationStarterUseCase)
        }

        // Inserts or updates the message on the UI thread
        private fun Conversation.addMessage(data: ChatMessageData, isRealtime: Boolean = false)
        {
            // The insert may run after this returns, so callers cannot count on messageList
            // holding the item right away; the fetch methods report counts from listData rather
            // than from messageList.
            AppUtil.runOnUiThread(ChatMessageInserter(this, data, isRealtime))
        }

        // Success path of one send: the returned message is inserted and becomes lastMessage, with
        // lastMessageAt taken from its createdAt, before onSuccess runs. Here onSuccess is the
        // ChainedExecutor's step callback.
        private fun Conversation.applyMessageResult(
            onSuccess: MNAction,
            result: ChatMessageData
        ) {
            // Update
            this.addMessage(result)
            this.data.lastMessage = result
            this.data.lastMessageAt = result.createdAt

            // Clean-up
            MNCallback.safeInvoke(onSuccess)
        }

        // Called by the new-message event when the realtime connection comes back. An active
        // screen refetches at once through onReconnectedHandler; otherwise wasDisconnected is set
        // and passed to later message fetches until applyFetchedMessages or onRefreshComplete
        // clears it.
        private fun Conversation.triggerReconnected()
        {
            when
            {
                this.isConversationActive -> onReconnectedHandler?.run()
                else -> wasDisconnected = true
            }
        }

        // data.isMuted is written directly, so isMuted() still needs the feature flag as well;
        // forceUpdate runs after the callback so the conversation list redraws with the new value.
        private fun Conversation.applyMuteChange(isMuted: Boolean, onComplete: MNAction)
        {
            // Update our model, then update the conversation list
            this.data.isMuted = isMuted
            MNCallback.safeInvoke(onComplete)
            Conversations.forceUpdate()
        }

        private fun Conversation.handleMessageEvent(messagePayload: ChatMessagePayload)
        {
            // Delivery step shared by both branches below: insert the message as realtime, then
            // tell the screen.
            val consumer = MNConsumer<ChatMessagePayload> { payload ->
                addMessage(payload.message, true)
                onMessageEventHandler?.accept(payload)
            }

            // Which field marks overflow depends on areThreadsEnabled: overflow when threads are
            // enabled, hasOverflow otherwise.
            val hasOverflow = when
            {
                areThreadsEnabled -> messagePayload.message.overflow
                else              -> messagePayload.message.hasOverflow
            }

            if (hasOverflow)
            {
                // An overflowing message is requested again by id before delivery. The success
                // callback delivers the original payload rather than the fetched one; on failure
                // AiActionConsumer receives the error and the consumer is not called, so nothing
                // is inserted.
                NetworkPresenter.getMessage(
                    FragmentNavigator.getCurrentFragment(),
                    id,
                    messagePayload.message.id,
                    areThreadsEnabled,
                    { consumer.accept(messagePayload) },
                    AiActionConsumer(4)::accept)
            }
            else
            {
                consumer.accept(messagePayload)
            }
        }

        ///
        /// Fetching Messages
        ///
        private fun Conversation.applyFetchedMessages(
            onSuccess: MNAction,
            listData: ListData<ChatMessageData>)
        {
            // Update
            this.wasDisconnected = false
            // clear() also resets the paging flags, so after a reconnection refetch the list holds
            // only listData, backward paging is on and forward paging is off until markHasNext or
            // a page says otherwise.
            this.clear()
            listData.items.forEach { this.addMessage(it) }

            // Clean-up
            onSuccess.run()
        }

        private fun Conversation.applyConversationCheck(
            onComplete: MNConsumer<Boolean>,
            conversationData: ConversationData)
        {
            when
            {
                // An empty response means the server has no conversation for these members; the
                // callback gets false and the local record stays new.
                conversationData.isNotEmpty() ->
                {
                    this.data.copyFrom(conversationData)
                    Conversations.registerConversation(this, true)
                    MNCallback.safeInvoke(onComplete, true)
                }
                else -> MNCallback.safeInvoke(onComplete, false)
            }
        }

        ///
        /// Archiving Chats
        ///
        private fun Conversation.applyUnreadCleared(onComplete: MNAction)
        {
            // Shared by archive and mark-read success, since either leaves no unread messages.
            this.data.unreadMessageCount = 0

            // Only FLEX_SPACE conversations, which is what isSolmeBexAllMemberChat checks, also
            // clear the indicator stored under this conversation's id.
            if(this.isSolmeBexAllMemberChat())
            {
                IndicatorsRepository.clearChatIndicator(this.id)
            }

            onComplete.run()
        }
    }

    ///
    /// Instance Variables
    ///
    // Callback Handlers
    private var onReconnectedHandler: MNAction? = null
    /**
     * Set by setMessageEventListener; runs after a realtime message has been handed to the
     * inserter, with the full payload.
     */
    @JvmField
    var onMessageEventHandler: MNConsumer<ChatMessagePayload>? = null
    @JvmField
    var onRemovedMessageEventHandler: MNConsumer<Long>? = null
    @JvmField
    var onTypingEventHandler: MNConsumer<TypingEventData>? = null
    @JvmField
    var onDataUpdatedHandler: MNAction? = null

    // Events for Clean-Up
    private var realtimeNewMessageEvent: RealtimeEvent? = null
    /**
     * The three event objects are kept so unregisterReceiver can pass the same instances back;
     * each is nulled after removal.
     */
    private var realtimeRemovedMessageEvent: RealtimeEvent? = null
    private var realtimeTypingEvent: RealtimeEvent? = null

    /**
     * Compose state, so observing UI redraws while a page loads; the flags also stop a second
     * fetch from starting in the same direction.
     */
    var isFetchingPrevious by mutableStateOf(false)
    var isFetchingNext by mutableStateOf(false)

    /**
     * Read only by triggerReconnected: true makes a reconnect refetch at once through
     * onReconnectedHandler instead of deferring via wasDisconnected.
     */
    var isConversationActive = false
    /**
     * Passed to every message request and send, and picks which overflow field handleMessageEvent
     * reads.
     */
    var areThreadsEnabled = false
    /**
     * Only this class can set it: triggerReconnected sets it, applyFetchedMessages and
     * onRefreshComplete clear it, and both fetch methods pass it to getMessagesUseCase.
     */
    var wasDisconnected = false
        private set

    /**
     * The last listed user who is not the current user; in a two-person chat that is the partner,
     * and it is null when only the current user is listed or the list is empty.
     */
    val pairedMember: PersonThinData?
        get() = data.users.lastOrNull { it.id != User.current().id }

    /**
     * Reads and writes data.users directly, so setting it replaces the users on the record.
     */
    var pairedMembers: List<PersonThinData>
        get() = data.users
        set(value) { data.users = value }

    // Pagination
    data class GoToMessageData(val messageId: Long, val replyToId: Long)
    {
        companion object {
            /**
             * -1 in a field means no target; EMPTY is the default value of goToMessageData.
             */
            val EMPTY = GoToMessageData(-1, -1)
        }
        /**
         * Only messageId decides emptiness, so a replyToId with messageId -1 still counts as
         * empty.
         */
        val isEmpty get() = messageId <= -1
        val isNotEmpty get() = !isEmpty

    }

    /**
     * Setting a real target re-arms the one-time jump and pauses realtime updates; the next fetch
     * in either direction then goes through applyGoToMessages, and a later fetchNext re-enables
     * realtime once no later page is left. Setting EMPTY changes neither flag.
     */
    var goToMessageData: GoToMessageData = GoToMessageData.EMPTY
        set(value) {
            field = value

            if (field.isNotEmpty)
            {
                hasFetchedGoToMessage = false
                hasRealtimeUpdateEnabled = false
            }
        }

    /**
     * Makes the go-to target one-shot: applyGoToMessages sets it, after which goToMessageTarget
     * returns null and fetches page by cursor alone.
     */
    private var hasFetchedGoToMessage = false

    // Draft Support
    val draftRepositoryKey = DraftRepository.generateKey()
    /**
     * When the repository has no DraftChat under this key, a new empty one is returned without
     * being stored, so changes to it reach the repository only through DraftRepository.set, as
     * clearDraft does.
     */
    val draft: DraftChat
        get() = DraftRepository.get(draftRepositoryKey) as? DraftChat ?: DraftChat()

    // List Support
    val messageList = mutableStateListOf<Conversation>()
    /**
     * Counts messageList, which addMessage fills on the UI thread, so it can trail a fetch that
     * has just returned.
     */
    override val count get() = messageList.size

    /**
     * Starts true so a fresh instance can load its first page through fetchPrevious, as refresh
     * does; the member and partial factories set it false.
     */
    override var hasPrevious by mutableStateOf(true)

    /**
     * Off until markHasNext or a fetched page reports items after it; only this class can set it.
     */
    override var hasNext by mutableStateOf(false)
        private set

    /**
     * Both fetchNext and fetchPrevious are paged.
     */
    override val loadStrategy: InfiniteLoadStrategy
        get() = InfiniteLoadStrategy.BOTH

    ///
    /// Accessors
    ///
    val recipientId: Long? =
        if (isSingleUser()) data.users.firstOrNull { it.id != User.current().id }?.id else null

    /**
     * Cleared by a non-empty goToMessageData and by fetchNext while later pages remain; fetchNext
     * sets it again when nothing follows the fetched page.
     */
    @JvmField
    var hasRealtimeUpdateEnabled: Boolean = true

    /**
     * Empty string when the record has no avatar URLs.
     */
    val firstAvatarUrl: String get() = data.avatarUrls.firstOrElse("")
    val avatarUrls: List<String> get() = data.avatarUrls
    val memberCount get() = data.memberCount
    /**
     * Group and all-member chats with a last message show that sender's avatar; every other case
     * gets an empty string.
     */
    val miniAvatarUrl: String get() = when
    {
        lastMessage.isNotEmpty() && isMultiUser() -> lastMessage.user.avatarUrl
        else                                      -> ""
    }

    val messagesCount get() = messageList.size
    val messagesLastIndex get() = messageList.lastIndex

    /**
     * A one-to-one private chat is titled by the partner's full name, falling back to data.title
     * when no partner is listed; groups and spaces use data.title.
     */
    val title: String get() = when
    {
        isSingleUser() -> pairedMember?.fullName ?: data.title
        else           -> data.title
    }

    val lastMessage: ChatMessageData get() = data.lastMessage
    val lastMessageAt: String get() = data.lastMessageAt

    val updatedAtAgeInSeconds: Long get() = data.lastMessageAgeInSeconds
    val realtimeChannel: String get() = data.channelName

    /**
     * A thread takes the id of the conversation its root message belongs to; otherwise the
     * record's id, falling back to the root's conversationId when the record has none.
     */
    val id: Long get() = when
    {
        isThread() -> messageData.conversationId
        else       -> data.id ?: messageData.conversationId
    }
    /**
     * Null for a plain conversation, so sends carry replyToId null and fetches rootId null; for a
     * thread it is the root message id. remove() matches list items by this value.
     */
    val messageId get() = when
    {
        isThread() -> messageData.id
        else       -> null
    }

    val type: ConversationType? get() = data.type

    // Convenience Properties
    val hasLastMessage: Boolean get() = data.lastMessage.isNotEmpty()
    val unreadCount: Int get() = data.unreadMessageCount
    val previewText: MNString get()
    {
        // Example: a group text "Hi" becomes last_message_template with the sender's first name
        // and "Hi"; a one-to-one text from the partner stays the bare "Hi"; an image from anyone
        // uses last_message_non_text_template with the sent_image string.
        if (!hasLastMessage)
            return MNString.fromStringRes(R.string.get_the_conversation_started)

        // Media types get fixed strings; any other type, text included, uses the HTML body with
        // tags stripped.
        var messageText = when(lastMessage.type)
        {
            "image" -> MNString.fromStringRes(R.string.sent_image)
            "video" ->  MNString.fromStringRes(R.string.sent_video)
            "file" ->  MNString.fromStringRes(R.string.sent_file)
            "link" ->  MNString.fromStringRes(R.string.sent_link)
            else -> MNString.fromString(HtmlUtil.stripHtml(lastMessage.htmlText))
        }

        // The current user is shown as the "you" string; anyone else by first name only.
        val senderName = when
        {
            lastMessage.isCurrentUser -> MNString.fromStringRes(R.string.you)
            else                      -> MNString.fromString(lastMessage.user.firstName)
        }

        when
        {
            // Group and space chats attribute every message; all non-text types share one template
            // distinct from text.
            isMultiUser() -> when(lastMessage.type)
            {
                "text" -> {
                    messageText = MNString.fromStringRes(
                        R.string.last_message_template,
                        senderName,
                        messageText)
                }

                else                   -> {
                    messageText = MNString.fromStringRes(
                        R.string.last_message_non_text_template,
                        senderName,
                        messageText
                    )
                }
            }

            else          -> when(lastMessage.type)
            {
                "text" -> if (lastMessage.isCurrentUser)
                {
                    // In one-to-one chats only the current user's own text gets the sender prefix;
                    // the partner's text keeps the bare messageText because the if has no else
                    // branch.
                    messageText = MNString.fromStringRes(
                        R.string.last_message_template,
                        senderName,
                        messageText)
                }

                else -> {
                    // Non-text messages in one-to-one chats are attributed whoever sent them.
                    messageText = MNString.fromStringRes(
                        R.string.last_message_non_text_template,
                        senderName,
                        messageText)
                }
            }
        }

        return messageText
    }

    /**
     * Unlike previewText, the toast names others by full name and uses one template for every
     * message type.
     */
    val latestMessageToastText: MNString
        get()
        {
            val sender = when
            {
                lastMessage.isCurrentUser -> MNString.fromStringRes(R.string.you)
                else -> MNString.fromString(lastMessage.user.fullName)
            }

            val messagePreview = when (lastMessage.type)
            {
                "file" ->  MNString.fromStringRes(R.string.sent_file)
                "link" ->  MNString.fromStringRes(R.string.sent_link)
                "image" ->  MNString.fromStringRes(R.string.sent_image)
                "video" ->  MNString.fromStringRes(R.string.sent_video)
                else ->  MNString.fromString(HtmlUtil.stripHtml(lastMessage.htmlText))
            }

            return MNString.fromStringRes(
                R.string.chat_toast_attribution_body_template,
                sender,
                messagePreview
            )
        }

    // Convenience Booleans
    fun isEmpty() = messageList.isEmpty()
    /**
     * New means the record itself is empty, not that no messages are loaded; archive, markRead and
     * toggleMute do nothing for a new conversation.
     */
    fun isNew() = data.isEmpty()

    fun isUnread() = data.unreadMessageCount > 0
    fun isPrivateChat() = type == PRIVATE
    /**
     * Passes every listed member, the current user included, to the current user's private-chat
     * check.
     */
    fun isPrivateChatDisabled() = type == PRIVATE && !User.current().isPrivateChatEnabled(*pairedMembers.toTypedArray())
    fun isSolmeBexAllMemberChat() = type == FLEX_SPACE
    fun isAllMemberChat() = type.isEqualAny(FLEX_SPACE, LIVE_SPACE)
    fun isLiveSpaceChat() = type == LIVE_SPACE
    /**
     * Both fetch methods stop paging in their direction when id is -1.
     */
    fun isPartialConversation() = id == -1L
    fun isThread() = messageData.isNotNullNorEmpty()
    /**
     * Uses memberCount, not the users list: a PRIVATE chat of up to two members is single, three
     * or more is a group.
     */
    fun isSingleUser() = type == PRIVATE && data.memberCount <= 2
    fun isGroupChat() = type == PRIVATE && data.memberCount > 2
    /**
     * Both the network feature flag and the stored value must be on; with the flag off this reads
     * false even when data.isMuted is true.
     */
    fun isMuted() = AppSession.currentNetwork.isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING) && data.isMuted
    /**
     * Group PRIVATE chats plus both space types; one-to-one private chats are the only case left
     * out.
     */
    fun isMultiUser() = isGroupChat() || isAllMemberChat()

    // Blocked Members Support
    val hasBlockedMembers: Boolean get() = data.otherUserIds.any { User.current().hasBlacklistedMember(it) }

    ///
    /// Utility Methods
    ///
    private fun goToMessageTarget(): Long?
    {
        // We only want to jump to a message ID once so we don't have to guard
        // against item set collisions on the API
        if (hasFetchedGoToMessage)
        {
            // After the first go-to page has been applied, later pages carry no target.
            return null
        }
        else
        {
            val messageTarget = when
            {
                // Outside a thread a reply target wins over the message itself. Example: messageId
                // 50 with replyToId 12 targets 12; replyToId -1 falls back to 50. Inside a thread
                // the message id is used.
                !isThread() && goToMessageData.replyToId > GoToMessageData.EMPTY.replyToId
                    -> goToMessageData.replyToId

                else -> goToMessageData.messageId
            }

            // -1 maps to null, so an EMPTY goToMessageData sends no target.
            return when (messageTarget)
            {
                -1L -> null
                else -> messageTarget
            }
        }
    }

    /**
     * A non-empty page replaces the list, an empty one keeps it; only the list is cleared, since
     * the calling fetch still owns its fetching flag. Both paging flags come from the page:
     * totalCountBefore 0 and totalCountAfter 30 turn backward paging off and forward paging on.
     */
    private fun applyGoToMessages(onSuccess: MNConsumer<Int>, listData: ListData<ChatMessageData>)
    {
        // Reset our list in case this is a go-to
        if (listData.size() > 0)
        {
            messageList.clear()

            listData.items.forEach { addMessage(it) }
        }

        // Enable our global pagination
        hasPrevious = listData.totalCountBefore > 0
        hasNext = listData.totalCountAfter > 0
        hasFetchedGoToMessage = true
        onSuccess.accept(listData.size())
        onDataUpdatedHandler?.run()
    }

    ///
    /// Sending Messages
    ///
    fun sendMessage(
        handler: SubscriptionHandler,
        draft: DraftChat,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // A draft may yield several bodies, each sent as its own message.
        val messages = ChatMessageBody.create(draft)

        // An empty draft is reported as success after a warning log, not as an error.
        when
        {
            // No composition?
            messages.isEmpty() -> {
                Timber.w("Chat draft did not contain content but send was requested!")
                MNCallback.safeInvoke(onSuccess)
            }

            // Enqueue all chat messages
            else               -> {
                Timber.d("Processing ${messages.size} Chat Messages...")

                val chainedExecutor = ChainedExecutor()

                for (message in messages)
                {
                    // Null outside a thread, so only thread messages are sent as replies to the
                    // root.
                    message.replyToId = messageId
                    // Recipients are every listed user except the current one; with no users
                    // listed, userIds keeps whatever the body already holds.
                    if (this.data.users.isNotEmpty())
                    {
                        message.userIds = this.data.users
                            .filter { it.id != User.current().id }
                            .map { it.id }
                    }

                    // One task per body; each finishes through applyMessageResult, which inserts
                    // the sent message before calling onSendComplete. The executor then reports
                    // overall success or the error to the caller.
                    chainedExecutor.addTask(
                        ChainedExecutor.ChainedTask(
                            "Send Message",
                            true,
                            { onSendComplete, onSendError -> executeMessageTask(handler, onSendComplete, onSendError, message) }
                        ))
                }

                // Start to execute!
                chainedExecutor.execute(onSuccess, onError)
            }
        }
    }

    /**
     * Sends one body to this conversation's id; a response goes to applyMessageResult and an error
     * straight to onError.
     */
    private fun executeMessageTask(
        subscriptionHandler: SubscriptionHandler,
        onSendComplete: MNAction,
        onError: MNConsumer<CommandError>,
        body: ChatMessageBody)
    {
        NetworkPresenter.sendMessage(
            subscriptionHandler,
            id,
            areThreadsEnabled,
            body,
            { applyMessageResult(onSendComplete, it) },
            { onError.accept(it) }
        )
    }

    /**
     * Stores a new empty DraftChat under the same key, so draft reads empty afterwards.
     */
    fun clearDraft() {
        DraftRepository.set(draftRepositoryKey, DraftChat())
    }

    ///
    /// Realtime
    ///
    fun registerReceiver(realtimeChannel: String = this.realtimeChannel)
    {
        // Registers three listeners on the given channel, defaulting to this conversation's. The
        // new-message event takes two handlers: messages go to handleMessageEvent, reconnects to
        // triggerReconnected.
        Timber.d("Registering New Message Receiver...")
        this.realtimeNewMessageEvent = ChatMessageEvent(
            { handleMessageEvent(it) },
            { triggerReconnected() })
        this.realtimeNewMessageEvent?.let { event ->
            RealtimeSession.registerPrivateEventListener(realtimeChannel, event)
        }

        Timber.d("Registering Message Removed Receiver...")
        // A removal first drops the matching list items, then informs the screen.
        this.realtimeRemovedMessageEvent = ChatRemovedEvent { messageId ->
            remove(messageId)
            onRemovedMessageEventHandler?.accept(messageId)
        }
        this.realtimeRemovedMessageEvent?.let { event ->
            RealtimeSession.registerPrivateEventListener(realtimeChannel, event)
        }

        Timber.d("Registering Typing Indicator Receiver...")
        // Typing events are only forwarded; the model itself does not change.
        this.realtimeTypingEvent = ChatTypingEvent { eventData -> onTypingEventHandler?.accept(eventData) }
        this.realtimeTypingEvent?.let { event ->
            RealtimeSession.registerPrivateEventListener(realtimeChannel, event)
        }
    }

    /**
     * Detaches the stored event objects from this.realtimeChannel and nulls them, so a second call
     * finds nothing to remove.
     */
    fun unregisterReceiver()
    {
        Timber.d("Unregistering New Message Receiver...")
        realtimeNewMessageEvent?.let { event ->
            RealtimeSession.unregisterPrivateEventListener(realtimeChannel, event)
        }
        realtimeNewMessageEvent = null

        Timber.d("Unregistering Remove Message Receiver...")
        realtimeRemovedMessageEvent?.let { event ->
            RealtimeSession.unregisterPrivateEventListener(realtimeChannel, event) }
        realtimeRemovedMessageEvent = null

        Timber.d("Unregistering Typing Indicator Receiver...")
        realtimeTypingEvent?.let { event -> RealtimeSession.unregisterPrivateEventListener(realtimeChannel, event) }
        realtimeTypingEvent = null
    }

    // Reconnection Events
    fun setOnReconnectedListener(handler: MNAction)
    {
        this.onReconnectedHandler = handler
    }

    // Message Events
    fun setMessageEventListener(handler: MNConsumer<ChatMessagePayload>)
    {
        this.onMessageEventHandler = handler
    }

    /**
     * Removes every item with this id, duplicates included; an unknown id leaves the list
     * unchanged.
     */
    private fun remove(messageId: Long)
    {
        messageList.removeAll { it.messageId == messageId }
    }

    fun setRemovedMessageEventListener(handler: MNConsumer<Long>)
    {
        this.onRemovedMessageEventHandler = handler
    }

    // Typing Indicator Events
    fun signalTyping(typing: Boolean)
    {
        Timber.d("Signalling Typing Indicator")
        // Nothing is sent when Realtime has no channel under this name.
        val channel = Realtime.getChannel(this.realtimeChannel)
        if (channel != null) {
            channel.triggerEvent(ChatTypingTrigger(typing))
         }
    }

    fun setTypingEventListener(handler: MNConsumer<TypingEventData>)
    {
        this.onTypingEventHandler = handler
    }

    fun setDataUpdatedEventListener(handler: MNAction)
    {
        this.onDataUpdatedHandler = handler
    }

    ///
    /// Conversation Loading
    ///
    private fun tryFetchingConversation(handler: SubscriptionHandler, onComplete: MNConsumer<Boolean>)
    {
        // A conversation that already has data reports true without any lookup.
        if (!isNew())
        {
            MNCallback.safeInvoke(onComplete, true)
        }
        else
        {
            val matchingConversation = when
            {
                // Groups are matched by their whole user list, pairs by the partner alone.
                this.isGroupChat() -> Conversations.findCachedGroupConversation(this.data.users)
                else               -> Conversations.findCachedPairConversation(this.pairedMember)
            }

            when (matchingConversation)
            {
                // No cached match, so the server is asked by member ids; applyConversationCheck
                // reports whether one exists, and a request failure reports false.
                null -> NetworkPresenter.getMemberConversation(
                    handler,
                    this.data.users.map { it.id },
                    { applyConversationCheck(onComplete, it) },
                    { MNCallback.safeInvoke(onComplete, false) })

                // We found it, populate our model and mark it connected
                else -> {
                    // Values are copied from the cached record instead of adopting the cached
                    // instance, so this object keeps its own list and handlers.
                    this.data.copyFrom(matchingConversation.data)

                    // If this conversation now has an ID, register for messages
                    if (this.messageData.isNotEmpty()) this.registerReceiver()

                    MNCallback.safeInvoke(onComplete, true)
                }
            }
        }
    }

    /**
     * Resolves a new conversation before first use; onComplete gets true when data is present or
     * was found.
     */
    fun tryFetchingIfNew(handler: SubscriptionHandler, onComplete: MNConsumer<Boolean>)
    {
        this.tryFetchingConversation(handler, onComplete)
    }

    ///
    /// Fetching Pagination
    ///
    fun markHasNext()
    {
        // The only public way to turn forward paging on; otherwise hasNext changes only from
        // fetched page counts and clear().
        hasNext = true
    }

    /**
     * Loads the page after the last listed message. Each guard reports 0 items as success: paging
     * finished, a fetch already running, or no id, where forward paging is also switched off.
     */
    override suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        when {
            !hasNext -> {
                Timber.d("Conversation Messages are fully loaded. Nothing more to paginate.")
                MNCallback.safeInvoke(onSuccess, 0)
            }
            isFetchingNext -> {
                Timber.d("Conversation Messages are already being fetched. Nothing more to paginate.")
                MNCallback.safeInvoke(onSuccess, 0)
            }
            isPartialConversation() -> {
                Timber.d("No space ID to fetch messages from...")
                hasNext = false
                MNCallback.safeInvoke(onSuccess, 0)
            }
            else -> {
                // Set before the suspending call so a second call during the request hits the
                // guard above; it is reset after success and failure alike.
                isFetchingNext = true
                // Null on an empty list, so the request then carries no forward cursor.
                val lastMessageId = messageList.lastOrNull()?.messageId

                Timber.d("Fetching Messages Forward from Last Message: $lastMessageId...")
                // Only the cursor for this direction is set; wasDisconnected is passed along but
                // not cleared here, and rootId is null outside a thread.
                val result = getMessagesUseCase(
                    id,
                    goToMessageTarget(),
                    wasDisconnected,
                    AppConfig.getChatPageSize(),
                    nextCursor = lastMessageId,
                    previousCursor = null,
                    rootId = messageId,
                    areThreadsEnabled
                )

                when (result) {
                    is SimpleResult.Success -> {
                        val listData = result.data

                        Timber.d("Fetched ${listData.size()} Messages...")
                        // The first fetch after a go-to target is set takes the go-to path, which
                        // replaces the list and sets both paging flags.
                        if (goToMessageData.isNotEmpty && !hasFetchedGoToMessage) {
                            applyGoToMessages(onSuccess, listData)
                        } else {
                            // Only a page with items is appended and updates lastMessage; an empty
                            // page leaves both as they were.
                            listData.size()
                                .takeIf { size -> size > 0 }
                                ?.run {
                                    listData.items.forEach { addMessage(it) }
                                    // The conversation's lastMessage and updatedAt follow the
                                    // newest item of the fetched page being appended.
                                    listData.items.last().let { newest ->
                                        data.lastMessage = newest
                                        data.updatedAt = newest.createdAt
                                    }
                                }

                            // Example: totalCountAfter 0 ends forward paging and turns realtime
                            // updates on; 35 keeps paging on and realtime updates off.
                            val itemCountAfter = listData.totalCountAfter
                            hasNext = itemCountAfter > 0

                            // Only allow message updates from the realtime service once we have
                            // found the last message
                            hasRealtimeUpdateEnabled = !hasNext

                            // The count comes from the page, since inserts may still be pending on
                            // the UI thread.
                            onSuccess.accept(listData.size())
                            onDataUpdatedHandler?.run()
                        }
                    }
                    is SimpleResult.Failure -> {
                        Timber.e("Could not fetch more messages: ${result.error.message}")
                        onError.accept(result.error)
                    }
                }

                isFetchingNext = false
            }
        }
    }

    /**
     * Mirrors fetchNext backward from the first listed message, but leaves
     * hasRealtimeUpdateEnabled and lastMessage untouched.
     */
    override suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        when {
            !hasPrevious -> {
                Timber.d("Conversation Messages are fully loaded. Nothing more to paginate.")
                MNCallback.safeInvoke(onSuccess, 0)
            }
            isFetchingPrevious -> {
                Timber.d("Conversation Messages are already being fetched. Nothing more to paginate.")
                MNCallback.safeInvoke(onSuccess, 0)
            }
            isPartialConversation() -> {
                Timber.d("No space ID to fetch messages from...")
                hasPrevious = false
                MNCallback.safeInvoke(onSuccess, 0)
            }
            else -> {
                isFetchingPrevious = true
                // Null on an empty list, which is the state refresh creates before calling this.
                val first = messageList.firstOrNull()?.messageId

                Timber.d("Fetching Messages Backwards from Last Message: $first...")
                val result = getMessagesUseCase(
                    id,
                    goToMessageTarget(),
                    wasDisconnected,
                    AppConfig.getChatPageSize(),
                    nextCursor = null,
                    previousCursor = first,
                    rootId = messageId,
                    areThreadsEnabled,
                )

                when (result) {
                    is SimpleResult.Success -> {
                        val listData = result.data

                        Timber.d("Fetched ${listData.size()} Messages...")
                        if (goToMessageData.isNotEmpty && !hasFetchedGoToMessage) {
                            applyGoToMessages(onSuccess, listData)
                        } else {
                            // Items go to the inserter in page order; where they land in
                            // messageList is decided by ChatMessageInserter.
                            listData.items.forEach { addMessage(it) }

                            // Example: totalCountBefore 0 stops backward paging; 12 lets the next
                            // call continue from the new first message.
                            val itemCountBefore = listData.totalCountBefore
                            hasPrevious = itemCountBefore > 0

                            onSuccess.accept(listData.size())
                            onDataUpdatedHandler?.run()
                        }
                    }
                    is SimpleResult.Failure -> {
                        Timber.e("Could not fetch more messages: ${result.error.message}")
                        onError.accept(result.error)
                    }
                }

                isFetchingPrevious = false
            }
        }
    }

    /**
     * Returns to a fresh instance's paging state: empty list, no fetch running, backward on,
     * forward off. goToMessageData, wasDisconnected and hasRealtimeUpdateEnabled are left alone.
     */
    override fun clear() {
        messageList.clear()
        isFetchingNext = false
        isFetchingPrevious = false
        hasPrevious = true
        hasNext = false
    }

    ///
    /// Refresh Logic
    ///
    override fun onRefreshComplete() {
        // Ends the disconnected state once a refresh has completed.
        this.wasDisconnected = false
    }

    /**
     * Starts over from an empty list and reloads through fetchPrevious; the page count is dropped
     * and onSuccess may be null.
     */
    suspend fun refresh(onSuccess: MNAction?, onError: MNConsumer<CommandError>) {
        clear()
        fetchPrevious({ onSuccess?.run() }, onError)
    }

    fun handleReconnection(
        subscriptionHandler: SubscriptionHandler,
        firstVisibleMessageId: Long?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // We want to refetch messages that have occurred over the last A-B time span
        val rootId = messageId
        // Asks for the messages missing since the first visible one; the result replaces the whole
        // list through applyFetchedMessages, which also clears wasDisconnected.
        NetworkPresenter.getMissingMessages(
            subscriptionHandler,
            id,
            firstVisibleMessageId,
            rootId,
            AppConfig.getChatPageSize(),
            areThreadsEnabled,
            { applyFetchedMessages(onSuccess, it) },
            onError
        )
    }

    suspend fun fetchConversationStarter(
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    ) {
        // recipientId is fixed when the object is built: the partner's id for a PRIVATE chat of up
        // to two members, and null otherwise, including when data was empty at that moment.
        val result = getConversationStarterUseCase(recipientId)

        when (result) {
            is SimpleResult.Failure -> onError.accept(result.error)
            is SimpleResult.Success -> onSuccess.accept(result.data)
        }
    }

    ///
    /// Adapter Methods
    ///
    override fun getItem(index: Int) = messageList[index]
    /**
     * Iteration and position read messageList directly; getItemPosition relies on Conversation
     * equality and gives -1 when the item is absent.
     */
    override fun iterator() = messageList.iterator()
    override fun getItemPosition(item: Conversation) = messageList.indexOf(item)

    ///
    /// Utilities
    ///
    fun mute(handler: SubscriptionHandler)
    {
        // Checks data.isMuted alone, while toggleMute flips isMuted(), which also needs the
        // feature flag. Example: flag off and data.isMuted false, so toggleMute requests true.
        if (!this.data.isMuted) this.toggleMute(handler)
    }

    ///
    /// Archival
    ///
    fun archive(handler: SubscriptionHandler, onComplete: MNAction = MNAction {})
    {
        // For a new conversation nothing runs, onComplete included.
        if (!this.isNew())
        {
            Timber.d("Archiving Conversation...")

            // Success clears the unread count as mark-read does; failure goes to ActionConsumer,
            // which is given onComplete.
            NetworkPresenter.archiveConversation(
                handler,
                id,
                { applyUnreadCleared(onComplete) },
                ActionConsumer(29, onComplete)::accept)
        }
    }

    fun markRead(handler: SubscriptionHandler, onComplete: MNAction = MNAction {})
    {
        if (!this.isNew())
        {
            Timber.d("Marking Conversation as Read...")
            // onComplete runs on success and on failure, but only success zeroes the unread count.
            NetworkPresenter.markMessagesRead(
                handler,
                id,
                { applyUnreadCleared(onComplete) },
                { onComplete.run() })
        }
    }

    fun toggleMute(handler: SubscriptionHandler, onComplete: MNAction = MNAction {})
    {
        if (!this.isNew())
        {
            // The target is fixed before the request so success stores exactly the value sent;
            // failure leaves the model unchanged and still runs onComplete.
            val desiredValue = !isMuted()
            Timber.d("Muting Conversation: ${id}")

            NetworkPresenter.updateMuteForConversation(
                handler,
                id,
                desiredValue,
                { applyMuteChange(desiredValue, onComplete) },
                { onComplete.run() })
        }
    }

    fun updateFromRealtime(payload: ChatUnreadCountData)
    {
        // The realtime payload's count replaces the local one outright.
        data.unreadMessageCount = payload.unreadConversationMessageCount
    }


    /**
     * Only PRIVATE chats change: the matching member's privateChat flag is written in place on
     * data.users, which isPrivateChatDisabled reads. An unknown user or a member without
     * enabledFeatures is skipped.
     */
    fun updatePrivateChatUserFlag(userId: Long, privateChatEnabled: Boolean)
    {
        if (type == PRIVATE) {
            pairedMembers.firstOrNull { it.id == userId }?.let {
                it.enabledFeatures?.let { fl -> fl.privateChat = privateChatEnabled }
            }
        }

    }

    /**
     * Opens the replies of [message] (one of this conversation's messages) on the "Replies"
     * screen, which follows this conversation's realtime channel.
     */
    fun openThread(message: Conversation)
    {
        // Builds the ShowThreadDetail value and invokes it at once; nothing is kept on this
        // object.
        ShowThreadDetail(message, this)()
    }
}
