package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult

/**
 * Loads one page of a conversation's messages: after [nextCursor], before [previousCursor], or
 * around [goToMessageId]; [rootId] limits it to one thread's replies.
 */
interface GetMessagesUseCase {
    suspend operator fun invoke(
        conversationId: Long,
        goToMessageId: Long?,
        wasDisconnected: Boolean,
        pageSize: Int,
        nextCursor: Long?,
        previousCursor: Long?,
        rootId: Long?,
        areThreadsEnabled: Boolean,
    ): SimpleResult<ListData<ChatMessageData>, CommandError>
}
