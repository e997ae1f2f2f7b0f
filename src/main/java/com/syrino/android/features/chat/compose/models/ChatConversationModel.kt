package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.features.chat.data.Conversation

/**
 * ## ChatConversationModel ##
 *
 * Includes the [Conversation] from which the UI was build
 *
 * @property conversation
 * @property emptyStateComponent Optional. Allows custom composable called when the current conversation has no messages
 */

data class ChatConversationModel(
    val conversation: Conversation,
    val emptyStateComponent: @Composable (modifier: Modifier) -> Unit = {}
)
