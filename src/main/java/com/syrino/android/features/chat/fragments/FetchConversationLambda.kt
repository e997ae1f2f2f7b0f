/*
 * Resolves the conversation for data.id through Conversations.getOrFetch, and on success passes it
 * to ConversationMemberCallback kind 3, which opens the pair conversation screen.
 */
package com.syrino.android.features.chat.fragments

import callbacks.SharedCallback
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversations

suspend fun FetchConversationLambda(fragment: ConversationMemberFragment, data: ConversationData) {
    Conversations.getOrFetch(
        fragment,
        data.id,
        onSuccess = ConversationMemberCallback(fragment, 3),
        onError = SharedCallback(17)
    )
}
