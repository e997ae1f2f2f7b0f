/*
 * Suspending action that opens a thread. It posts a launch at the thread's position in the parent
 * conversation, shows the thread on the parent's realtime channel, then clears the parent's
 * go-to-message target and turns on the latest-message badge.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.features.chat.data.Conversation

class ShowThreadLambda(
    private val fragment: BaseConversationDetailFragment,
    private val conversation: Conversation,
) {
    suspend operator fun invoke() {
        val position = fragment.conversation.getItemPosition(conversation)
        fragment.post(LaunchConversationRunnable(fragment, true, position))
        // The target is copied before the parent's is reset below, so the thread still receives
        // it.
        conversation.goToMessageData = fragment.conversation.goToMessageData
        ThreadConversationDetailFragment.show(conversation, fragment.conversation.realtimeChannel)
        fragment.conversation.goToMessageData = Conversation.GoToMessageData.EMPTY
        fragment.floatingBadgeTitle = R.string.latest_message
        fragment.shouldShowFloatingBadge = true
    }
}
