/*
 * Forwards the conversation-updated handler from Conversations to MNCallback.safeInvoke each time
 * this object is invoked.
 */
package app.handlers

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.chat.data.Conversations

object ConversationUpdateNotifier : () -> Unit {

    override fun invoke() {
        MNCallback.safeInvoke(Conversations.onConversationUpdatedHandler)
    }

}
