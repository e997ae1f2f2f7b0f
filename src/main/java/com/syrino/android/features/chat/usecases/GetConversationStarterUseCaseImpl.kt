/*
 * Implements the starter use case by handing each call to ConversationStarterServiceImpl, which
 * turns the API answer or its error into the SimpleResult.
 */
package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl

/** Gets conversation starters from the conversation starter service. */
class GetConversationStarterUseCaseImpl(
    private val service: ConversationStarterServiceImpl,
) : GetConversationStarterUseCase {
    /**
     * recipientId, null included, goes through unchanged, and errors come back already wrapped as
     * Failure.
     */
    override suspend fun invoke(recipientId: Long?): SimpleResult<String, CommandError> = service.getConversationStarter(recipientId)
}
