/*
 * Runs one of several follow-up steps on a conversation detail fragment, picked by the integer
 * kind fixed at construction. ConversationDetailCallback creates these with set kinds and passes
 * them to archive, mute, refresh, whenReady or the blocked-member warning.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.shared.ComposerBarModel
import java.io.Serializable
import timber.log.Timber

class ConversationDetailAction(
    private val fragment: BaseConversationDetailFragment,
    private val kind: Int
) : MNAction, Serializable {
    @Throws(Throwable::class)
    override fun runThrows() {
        when (kind) {
            0 -> fragment.scrollListToEnd(false)
            1 -> AppUtil.runOnUiThread(UiRunnable(fragment, 1))
            2 -> {
                Timber.d("Conversation ${fragment.args.conversationId} Archived...")
                FragmentNavigator.handleBackPressed()
            }
            3 -> {
                if (fragment.conversation.isMuted()) {
                    Timber.d("Conversation ${fragment.args.conversationId} is muted...")
                } else {
                    Timber.d("Conversation ${fragment.args.conversationId} is not muted...")
                }
                fragment.updateTitle()
            }
            4 -> {
                fragment.removeBodyComponent(fragment.bodyComponent)
                fragment.updateTitle()
            }
            // Kind 9 has no branch of its own, so once the fragment is ready the deferred action
            // falls to else and calls onMessageSent.
            5 -> fragment.whenReady(ConversationDetailAction(fragment, 9))
            // Clears the busy mark that ConversationDetailCallback kind 1 set, so the commit
            // button works again.
            6 -> (fragment.composerComponent.model as ComposerBarModel).markIdle()
            7 -> fragment.onMessageSent()
            8 -> fragment.onMessageSent()
            else -> fragment.onMessageSent()
        }
    }
}
