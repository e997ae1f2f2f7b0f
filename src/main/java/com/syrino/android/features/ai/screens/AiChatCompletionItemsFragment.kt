package com.syrino.android.features.ai.screens

import app.ai.chat.FetchChatCompletionItems
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/** The AI tool screen that writes a list of [ITEM_COUNT] items for a prompt. */
class AiChatCompletionItemsFragment : AiChatCompletionBaseFragment() {
    override fun fetchBlock(prompt: String, systemPrompt: String) =
        FetchChatCompletionItems(this, prompt, systemPrompt, ITEM_COUNT, null)

    /** At most [count] items, each of at most [maxTokens] words (no limit when null). */
    suspend fun getChatCompletionItems(
        prompt: String,
        systemPrompt: String,
        count: Int,
        maxTokens: Int?,
    ): SimpleResult<List<String>, CommandError> {
        val body = request(prompt, systemPrompt, "items").apply {
            addProperty("count", count)
            addProperty("max_tokens", maxTokens)
        }
        return when (val result = complete(body)) {
            is SimpleResult.Success -> SimpleResult.Success(result.data.getAsJsonArray("items").map { it.asString })
            is SimpleResult.Failure -> result
        }
    }

    companion object {
        const val ITEM_COUNT = 5
    }
}
