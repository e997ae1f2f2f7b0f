/*
 * Suspending action that posts a launch of the conversation at the given position. It then clears
 * the pending go-to-message target and turns on a floating badge titled with the latest-message
 * string.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.features.chat.data.Conversation

class ScrollToLatestMessageLambda(
    private val fragment: BaseConversationDetailFragment,
    private val position: Int,
) {
    suspend operator fun invoke() {
        fragment.post(LaunchConversationRunnable(fragment, true, position))
        fragment.conversation.goToMessageData = Conversation.GoToMessageData.EMPTY
        fragment.floatingBadgeTitle = R.string.latest_message
        fragment.shouldShowFloatingBadge = true
    }
}
