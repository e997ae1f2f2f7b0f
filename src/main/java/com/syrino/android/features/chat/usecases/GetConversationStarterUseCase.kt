package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/** Suggests an opening line for a private chat with [recipientId]. */
interface GetConversationStarterUseCase {
    suspend operator fun invoke(recipientId: Long?): SimpleResult<String, CommandError>
}
