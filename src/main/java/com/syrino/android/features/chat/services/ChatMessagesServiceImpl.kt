/*
 * Wraps the REST call for one page of a conversation's messages in a SimpleResult. The API's
 * answer becomes Success, and any exception other than coroutine cancellation becomes a Failure
 * holding a CommandError built from it.
 */
package com.syrino.android.features.chat.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CancellationException

/** Fetches message pages from the REST API. */
class ChatMessagesServiceImpl {
    /**
     * The arguments are handed on unchanged and in this order, so any change to the parameters
     * must keep the call below in step.
     */
    suspend fun getMessages(
        conversationId: Long,
        goToMessageId: Long?,
        wasDisconnected: Boolean,
        pageSize: Int,
        nextCursor: Long?,
        previousCursor: Long?,
        rootId: Long?,
        areThreadsEnabled: Boolean,
    ): SimpleResult<ListData<ChatMessageData>, CommandError> = try {
        SimpleResult.Success(NetworkPresenter.service.getConversationMessages(
            conversationId, goToMessageId, wasDisconnected, pageSize, nextCursor, previousCursor, rootId, areThreadsEnabled))
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that a cancelled caller stops instead of getting a Failure.
        // This catch must stay above the Exception catch, which would otherwise take it.
        throw e
    } catch (e: Exception) {
        SimpleResult.Failure(CommandError(e))
    }
}
