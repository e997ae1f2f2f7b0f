package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ChatMessageData

/**
 * Puts one message into a conversation's message list, on the UI thread: replaces the item with
 * the same message id, or inserts a new one in id order. Realtime messages are dropped while the
 * conversation has realtime updates off (it has not yet loaded its latest page).
 */
class ChatMessageInserter(
    private val conversation: Conversation,
    private val data: ChatMessageData,
    private val isRealtime: Boolean,
) : Runnable {
    override fun run() {
        if (isRealtime && !conversation.hasRealtimeUpdateEnabled) return
        val list = conversation.messageList
        val item = Conversation.create(data, conversation.getMessagesUseCase, conversation.getConversationStarterUseCase)
        val existing = list.indexOfFirst { it.messageId == data.id }
        if (existing >= 0) {
            list[existing] = item
        } else {
            val position = list.indexOfFirst { (it.messageId ?: Long.MAX_VALUE) > data.id }
            list.add(if (position < 0) list.size else position, item)
        }
    }
}
