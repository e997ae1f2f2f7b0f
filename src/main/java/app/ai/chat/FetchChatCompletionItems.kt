/*
 * Asks the fragment for a list of count completions from the two prompts and an optional token
 * limit. It joins the list into a numbered block of text for the fragment's output model, or shows
 * the failure in an error dialog.
 */
package app.ai.chat

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.ui.utils.DialogUtil

import kotlinx.coroutines.CoroutineScope

class FetchChatCompletionItems(
    private val fragment: AiChatCompletionItemsFragment,
    private val prompt: String,
    private val systemPrompt: String,
    private val count: Int,
    private val maxTokens: Int?,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // count and maxTokens go to the fragment as given. Nothing here checks that the returned
        // list really has count entries.
        val result = fragment.getChatCompletionItems(prompt, systemPrompt, count, maxTokens)
        when (result) {
            is SimpleResult.Success -> {
                val items = result.data
                // Numbered list, one item per line
                val bullets = buildString {
                    items.forEachIndexed { i, s ->
                        val index = i + 1
                        // Numbers start at 1 rather than at the 0-based index, so ["red", "blue"]
                        // becomes "1. red\n2. blue\n". A newline follows the last item as well,
                        // and an empty list gives an empty string.
                        append("$index. $s")
                        append('\n')
                    }
                }
                fragment.outputModel.apply {
                    text = bullets
                    markDirty()
                }
            }
            is SimpleResult.Failure -> {
                val error = result.error
                DialogUtil.showError(error)
            }
        }
    }
}
