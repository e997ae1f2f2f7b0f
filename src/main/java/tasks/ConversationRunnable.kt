package tasks

import com.syrino.android.features.chat.data.ChatMessageInserter
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable

/**
 * Conversation work posted to the UI thread; variant 6 takes a realtime message into
 * [conversation]: the message [payload] carries is inserted, then the conversation's message
 * handler hears of it.
 */
class ConversationRunnable(
    private val newMessage: ChatMessagePayload,
    private val conversation: Conversation,
    private val variant: Int,
    private val payload: ChatMessagePayload,
) : Runnable, Serializable {
    override fun run() {
        when (variant) {
            else -> {
                ChatMessageInserter(conversation, payload.message, true).run()
                conversation.onMessageEventHandler?.accept(payload)
            }
        }
    }
}
