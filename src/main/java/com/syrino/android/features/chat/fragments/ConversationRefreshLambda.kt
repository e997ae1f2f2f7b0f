/*
 * Suspending action that asks the screen's conversation to refresh, passing a callback and a
 * consumer built from fixed kind numbers.
 */
package com.syrino.android.features.chat.fragments

import camera.ActionCallback
import app.ai.chat.ActionConsumer

class ConversationRefreshLambda(private val fragment: BaseConversationDetailFragment) {
    suspend operator fun invoke() {
        fragment.conversation.refresh(
            ActionCallback(8),
            ActionConsumer(15)::accept
        )
    }
}
