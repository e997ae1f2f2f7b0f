package com.syrino.android.features.ai.screens

import app.ai.chat.FetchChatCompletionYesNo
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/** The AI tool screen that answers a prompt with yes (true) or no (false). */
class AiChatCompletionYesNoFragment : AiChatCompletionBaseFragment() {
    override fun fetchBlock(prompt: String, systemPrompt: String) = FetchChatCompletionYesNo(this, prompt, systemPrompt)

    /** The answer, or null when the reply holds none. */
    suspend fun getChatCompletionYesNo(prompt: String, systemPrompt: String): SimpleResult<Boolean?, CommandError> =
        when (val result = complete(request(prompt, systemPrompt, "yes_no"))) {
            is SimpleResult.Success -> SimpleResult.Success(result.data.get("answer")?.takeUnless { it.isJsonNull }?.asBoolean)
            is SimpleResult.Failure -> result
        }
}
