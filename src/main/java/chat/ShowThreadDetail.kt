/*
 * Shows the thread detail screen for the outer conversation, using the realtime channel of the
 * thread conversation rather than the outer one.
 */
package chat

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment

class ShowThreadDetail(
    private val conversation: Conversation,
    private val threadConversation: Conversation
) : Function0<Unit> {
    override fun invoke() {
        val realtimeChannel = threadConversation.realtimeChannel
        ThreadConversationDetailFragment.show(
            conversation,
            realtimeChannel
        )
    }
}
