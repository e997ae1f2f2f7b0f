/*
 * Runs a one-argument callback with either the message author's id (which 0) or the whole
 * conversation (any other which).
 */
package chat

import com.syrino.android.features.chat.data.Conversation

class ConversationCallback : Function0<Unit> {

    private val which: Int

    private val callback: Function1<Any?, Unit>
    private val conversation: Conversation

    constructor(callback: Function1<Any?, Unit>, conversation: Conversation, which: Int) {
        this.which = which
        this.callback = callback
        this.conversation = conversation
    }

    override fun invoke() {
        when (this.which) {
            // The id is read through messageData.user at call time, not at construction.
            0 -> callback.invoke(conversation.messageData.user.id)
            else -> callback.invoke(conversation)
        }
    }
}
