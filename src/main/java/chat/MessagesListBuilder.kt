/*
 * Captures a messages list's inputs and, when run on a LazyListScope, adds the list body through
 * messagesListBody. All seven values pass through unchanged in constructor order, and the nullable
 * callbacks are handed on as they are, without defaults.
 */
package chat

import androidx.compose.foundation.lazy.LazyListScope

import com.syrino.android.features.chat.compose.messagesListBody
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.chat.data.Conversation

class MessagesListBuilder(
    private val messages: List<Conversation>,
    private val onItemClick: ((String) -> Unit)?,
    private val onItemLongClick: ((Long) -> Unit)?,
    private val showHeader: Boolean,
    private val conversation: Conversation,
    private val isFetchingPrevious: Boolean,
    private val onLoadPrevious: ((Conversation) -> Unit)?
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.messagesListBody(
            messages,
            onItemClick,
            onItemLongClick,
            showHeader,
            conversation,
            isFetchingPrevious,
            onLoadPrevious
        )
    }
}
