/*
 * Builds the chat conversation screen in Compose. ChatConversationComponent shows either an empty
 * state or an infinite-loading list, passing the ordered messages and callbacks to
 * MessagesListBuilder. messagesListBody emits one lazy item per message, working out its header,
 * time separator, avatar indicator and replies bar from the neighbouring message.
 * previousPageLoader fills the top of the list while older pages load, and threadHeader draws the
 * parent message when the conversation is a thread.
 */
package com.syrino.android.features.chat.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import chat.ConversationCallback
import chat.MessagesListBuilder
import chat.PreviousRepliesLoader
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.isNullOrEmpty
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.compose.models.ChatConversationModel
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.chat.compose.models.ChatRepliesBarModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.compose.components.avatar.AvatarIndicator
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.infiniteloading.InfiniteLoadingModel
import com.syrino.android.ui.compose.components.infiniteloading.VerticalInfiniteLoadingComponent
import com.syrino.android.ui.compose.components.infiniteloading.defaultSpinner

@Composable
fun ChatConversationComponent(
    model: ChatConversationModel,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    lazyListState: LazyListState = rememberLazyListState(),
    onLinkClicked: ((String) -> Unit)?,
    onIdClick: ((Long) -> Unit)?,
    onMessageLongClick: ((Conversation) -> Unit)?,
    isReversed: Boolean = true,
) {
    val conversation = model.conversation
    // When reversed, messages is null, so the list falls back to a reversed view of messageList:
    // for example, [A, B, C] is shown as [C, B, A] with a reversed layout. When not reversed, the
    // original order is used.
    val messages = if (isReversed) null else conversation.messageList
    val messagesList =
        messages ?: conversation.messageList.asReversed()
    // The empty state appears only when nothing is loaded, nothing is being fetched in either
    // direction, and the conversation is not a thread. A thread with no replies still uses the
    // list, so its parent message is shown.
    if (messagesList.isEmpty() && !conversation.isFetchingNext &&
        !conversation.isFetchingPrevious && !conversation.isThread()
    ) {
        model.emptyStateComponent(modifier)
    } else {
        val isThread = conversation.isThread()
        VerticalInfiniteLoadingComponent(
            InfiniteLoadingModel(conversation, isThread, reverseLayout = isReversed),
            MessagesListBuilder(messagesList, onLinkClicked, onIdClick, isReversed, conversation, isThread, onMessageLongClick),
            modifier,
            contentPadding = paddingValues,
            previousLoadingContent = {
                if (isThread) {
                    // The parent message goes into the previous-loading slot, which puts it at the
                    // far end of the list, beyond the oldest reply.
                    threadHeader(conversation.messageData, onLinkClicked, onMessageLongClick, conversation)
                }
            },
            previousTrigger = { trigger -> previousPageLoader(trigger, isThread, conversation) },
            state = lazyListState,
        )
    }
}

fun LazyListScope.messagesListBody(
    messages: List<Conversation>,
    onLinkClicked: ((String) -> Unit)?,
    onIdClick: ((Long) -> Unit)?,
    isReversed: Boolean,
    conversation: Conversation,
    isCompact: Boolean,
    onMessageLongClick: ((Conversation) -> Unit)?,
) {
    // Each item key joins the conversation's id and the message's id. Two messages with the same
    // id in one list would give duplicate keys, which lazy lists do not accept.
    itemsIndexed(
        messages,
        key = { _, message -> "${conversation.messageData.id}_${message.messageData.id}" },
    ) { index, message ->
        val nextMessage = when {
            isReversed -> messages.getOrNull(index + 1)
            index > 0 -> messages[index - 1]
            else -> null
        }
        // With no neighbour the gap is 0. Example: a neighbour aged 300 s and this message aged
        // 120 s give a gap of 180 s.
        val secondsSincePreviousMessage = nextMessage?.let {
            it.messageData.ageInSeconds - message.messageData.ageInSeconds
        } ?: 0L
        // Consecutive messages from the same sender within the set gap share one header
        val showAttribution = when {
            // A message with replies always gets its header. A neighbour with replies also forces
            // a header on the message after it, because grouping needs the neighbour to have none.
            message.messageData.hasReplies -> true
            // Example: same sender, neighbour without replies, a 180 s gap and a set gap of 300 s
            // give false, so the header is hidden and the message joins the group above.
            nextMessage?.messageData?.hasReplies == false
                && nextMessage.messageData.user.id == message.messageData.user.id
                && secondsSincePreviousMessage <= AppConfig.getChatSetGapSeconds() -> false
            else -> true
        }
        // Compact mode never shows separators. Otherwise a separator appears at the list end with
        // no neighbour, or when the gap is strictly greater than the separator limit, so a gap
        // exactly at the limit shows none.
        val showTimeSeparator = !isCompact && (
            nextMessage == null
                || secondsSincePreviousMessage > AppConfig.getChatSeparatorSeconds()
            )

        // The remember is keyed on onLinkClicked, so the link handler is rebuilt only when that
        // callback changes. It turns a LinkInfo into its URL string.
        val onLinkClick = remember<(LinkInfo) -> Unit>(onLinkClicked) { { onLinkClicked?.invoke(it.getUrl()) } }
        val messageTypeModel = with(ChatMessageTypeModel) { message.messageData.toChatMessageTypeModel(onLinkClick) }
        val messageHeaderModel = ChatHeaderModel(
            showAttribution,
            showTimeSeparator,
            AvatarModel(
                ImageModel.simpleAvatarImageModel(message.messageData.user.avatarUrl),
                when {
                    // The checks run in order: a missing user gives None first, and being online
                    // wins over chat-off and blocked, so an online blocked member shows Online.
                    message.messageData.user.isNullOrEmpty() -> AvatarIndicator.None
                    Presence.isMemberOnline(message.messageData.user.id) -> AvatarIndicator.Online
                    !User.current().isPrivateChatEnabled(message.messageData.user) -> AvatarIndicator.ChatOff
                    User.current().hasBlacklistedMember(message.messageData.user.id) -> AvatarIndicator.Blocked
                    else -> AvatarIndicator.None
                }
            ),
            message.messageData.user.fullName,
            message.messageData.createdAt,
            if (isCompact) AvatarSize.MICRO else AvatarSize.TINY,
        )
        // The replies bar is always built here but only attached when the message has at least one
        // reply and the conversation has threads enabled. Its click opens this message's thread.
        val repliesBarModel = ChatRepliesBarModel(
            message.messageData.replyCount,
            message.messageData.lastReplyAt,
            message.messageData.participants,
            { conversation.openThread(message) }
            )

        val messageModel = ChatMessageModel(
            messageHeaderModel,
            messageTypeModel,
            repliesBarModel = if (message.messageData.replyCount > 0
                && conversation.areThreadsEnabled) repliesBarModel else null)

        ChatMessageComponent(
            messageModel,
            Modifier
                .fillMaxWidth()
                .padding(
                    top = if (showAttribution)
                        MNTheme.spaces.spacing100 else 0.dp,
                    bottom = 0.dp,
                    start = when {
                        // Compact rows get a larger start inset than regular rows.
                        isCompact -> MNTheme.spaces.spacing300
                        else -> MNTheme.spaces.spacing200
                    },
                    end = MNTheme.spaces.spacing200,
                ),
            onIdClick?.let { ConversationCallback(it as (Any?) -> Unit, message, 0) },
            onMessageLongClick?.let { ConversationCallback(it as (Any?) -> Unit, message, 1) },
        )
    }
}

fun LazyListScope.previousPageLoader(
    pageLoaderTrigger: LazyItemScope.(() -> Unit, (CommandError) -> Unit) -> Unit,
    isChildConversation: Boolean = false,
    conversation: Conversation,
) {
    // Child conversations get a single item that shows the replies loader only while no previous
    // fetch is running, so a second request is not fired. Other conversations use the default
    // spinner under the "loading_previous" key.
    when {
        isChildConversation -> {
            item {
                if (!conversation.isFetchingPrevious) {
                    PreviousRepliesLoader(pageLoaderTrigger, this, 0)()
                }
            }
        }
        else -> {
            defaultSpinner("loading_previous", pageLoaderTrigger)
        }
    }
}

/**
 * Draws the thread's top-level message as one list item. It always shows attribution, never a time
 * separator, uses the tiny avatar and has no replies bar or id click. A long click passes the
 * whole thread conversation, not the parent message data.
 */
fun LazyListScope.threadHeader(
    topLevelMessageData: ChatMessageData,
    onLinkClicked: ((String) -> Unit)?,
    onMessageLongClick: ((Conversation) -> Unit)?,
    message: Conversation,
) {
    val messageTypeModel =
        with(ChatMessageTypeModel) { topLevelMessageData.toChatMessageTypeModel {
            onLinkClicked?.invoke(it.getUrl())
        } }

    // Uses the same indicator order as the message list, so the parent and reply avatars agree for
    // the same user.
    val avatarIndicator = when {
        topLevelMessageData.user.isNullOrEmpty() -> AvatarIndicator.None
        Presence.isMemberOnline(topLevelMessageData.user.id) -> AvatarIndicator.Online
        !User.current()
            .isPrivateChatEnabled(topLevelMessageData.user) -> AvatarIndicator.ChatOff
        User.current().hasBlacklistedMember(topLevelMessageData.user.id) -> AvatarIndicator.Blocked
        else -> AvatarIndicator.None
    }
    item {
        ChatMessageComponent(
            ChatMessageModel(
                ChatHeaderModel(
                    true,
                    false,
                    AvatarModel(
                        ImageModel.simpleAvatarImageModel(topLevelMessageData.user.avatarUrl),
                        avatarIndicator,
                    ),
                    topLevelMessageData.user.fullName,
                    topLevelMessageData.createdAt,
                    AvatarSize.TINY,
                ),
                messageTypeModel,
                repliesBarModel = null,
            ),
            Modifier.fillMaxWidth(),
            null,
            onMessageLongClick?.let { onLongClick ->
                { onLongClick(message) }
            },
        )
    }
}
