/*
 * Implements GetMessagesUseCase by passing each call to ChatMessagesServiceImpl. No caching or
 * paging logic sits here, so each call is one service request.
 */
package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl

/** Loads message pages from the chat messages service. */
class GetMessagesUseCaseImpl(private val service: ChatMessagesServiceImpl) : GetMessagesUseCase {
    /**
     * The arguments are passed by position in declaration order. Several share a type (Long?
     * cursors, rootId, goToMessageId), so a swapped order would still compile but would load the
     * wrong page.
     */
    override suspend fun invoke(
        conversationId: Long,
        goToMessageId: Long?,
        wasDisconnected: Boolean,
        pageSize: Int,
        nextCursor: Long?,
        previousCursor: Long?,
        rootId: Long?,
        areThreadsEnabled: Boolean,
    ): SimpleResult<ListData<ChatMessageData>, CommandError> = service.getMessages(
        conversationId, goToMessageId, wasDisconnected, pageSize, nextCursor, previousCursor, rootId, areThreadsEnabled)
}
