/*
 * Carries a nullable recipient id, a conversation title and a single-user flag as one value.
 */
package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable

@Immutable
data class ChatEmptyStateModel(
    val recipientId:Long?,
    val conversationTitle: String,
    val isSingleUserConversation: Boolean
)
