package com.syrino.android.features.chat.compose

import com.syrino.android.features.chat.compose.models.ChatMessageModel

/** Receiver of the parts of [ChatMessageComponent]: gives them the message being drawn. */
interface ChatMessageScope {
    val model: ChatMessageModel
}

/** The [ChatMessageScope] of one drawn message. */
class ChatMessageScopeImpl(override val model: ChatMessageModel) : ChatMessageScope
