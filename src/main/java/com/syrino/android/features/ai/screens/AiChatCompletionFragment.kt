package com.syrino.android.features.ai.screens

import app.ai.chat.FetchChatCompletion
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/** The AI tool screen that writes free text for a prompt. */
class AiChatCompletionFragment : AiChatCompletionBaseFragment() {
    override fun fetchBlock(prompt: String, systemPrompt: String) = FetchChatCompletion(this, prompt, systemPrompt, null)

    /** One completion of at most [maxTokens] words (no limit when null). */
    suspend fun getChatCompletion(prompt: String, systemPrompt: String, maxTokens: Int?): SimpleResult<String, CommandError> =
        when (val result = complete(request(prompt, systemPrompt, "text").apply { addProperty("max_tokens", maxTokens) })) {
            is SimpleResult.Success -> SimpleResult.Success(result.data.get("text").asString)
            is SimpleResult.Failure -> result
        }
}
