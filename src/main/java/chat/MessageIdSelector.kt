/*
 * Returns each item's messageId as its key, falling back to minus the item's index when the id is
 * null.
 */
package chat

import com.syrino.android.app.managers.Config
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.Log

class MessageIdSelector(
    private val conversation: Conversation,
) : Function2<Int, Conversation, Any> {

    override fun invoke(index: Int, item: Conversation): Any {
        if (item.messageId == null) {
            // Debug builds throw; other builds log, naming the constructor's conversation rather
            // than the item, then return for example -3 for index 3.
            if (Config.isDebug()) {
                throw IllegalStateException("Message id is null at index $index")
            }

            Log.toServer(
                Log.Label.UNEXPECTED_FAULT,
                "Chat Message id is null at index $index in conversation ${conversation.id}"
            )
        }
        return item.messageId ?: -index
    }
}
