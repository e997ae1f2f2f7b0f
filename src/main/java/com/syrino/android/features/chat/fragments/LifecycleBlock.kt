package com.syrino.android.features.chat.fragments

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * What a space chat screen does while started: follows the chat state events on the app bus
 * ([ConversationEventSubscriber]) and announces that the chat is in view
 * ([ConversationVisibilityNotifier]); both stop when the screen stops.
 */
class LifecycleBlock(private val fragment: LegacySolmeBexConversationDetailFragment) {
    suspend fun run() = coroutineScope {
        launch { ConversationEventSubscriber(fragment)(this) }
        launch { ConversationVisibilityNotifier(fragment)(this) }
    }
}
