package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Work a chat screen's callbacks hand to the UI thread, picked by [kind]: 1 (after the
 * conversation loaded) redraws the title from the loaded conversation and goes to the message it was opened at.
 */
class UiRunnable(private val fragment: BaseConversationDetailFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                fragment.updateTitle()
                // Opened at a message (a link, a notification): the list goes there and the badge offers the latest one.
                val target = fragment.conversation.firstOrNull { it.messageData.id == fragment.conversation.goToMessageData.messageId }
                if (target != null) fragment.lifecycleScope.launch { ScrollToLatestMessageLambda(fragment, fragment.conversation.getItemPosition(target))() }
            }
        }
    }
}
