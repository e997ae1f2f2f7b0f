package com.syrino.android.features.chat.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CancellationException

/** Asks the REST API for an AI-written opening line for a chat with a member. */
class ConversationStarterServiceImpl {
    suspend fun getConversationStarter(recipientId: Long?): SimpleResult<String, CommandError> = try {
        SimpleResult.Success(NetworkPresenter.service.getConversationStarter(recipientId).get("text").asString)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        SimpleResult.Failure(CommandError(e))
    }
}
