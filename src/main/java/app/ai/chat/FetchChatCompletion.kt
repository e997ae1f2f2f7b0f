/*
 * Runs one chat-completion request as a suspend block that receives a CoroutineScope. It asks the
 * fragment for a completion using the two prompts and an optional token limit. It then puts the
 * text into the fragment's output model, or shows the error in a dialog.
 */
package app.ai.chat

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.ui.utils.DialogUtil

import kotlinx.coroutines.CoroutineScope

class FetchChatCompletion(
    private val fragment: AiChatCompletionFragment,
    private val prompt: String,
    private val systemPrompt: String,
    private val maxTokens: Int?,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The call suspends until the fragment returns a SimpleResult, and maxTokens is passed
        // through unchanged, null included.
        val result = fragment.getChatCompletion(prompt, systemPrompt, maxTokens)
        when (result) {
            is SimpleResult.Success -> {
                val completion = result.data
                fragment.outputModel.apply {
                    text = completion
                    // markDirty runs right after the text is set, on the same model inside apply,
                    // so the model is flagged as changed.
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
