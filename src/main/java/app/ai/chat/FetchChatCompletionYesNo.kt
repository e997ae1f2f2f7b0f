/*
 * Runs a yes/no chat-completion request as a suspend block. It asks the fragment for an answer to
 * the two prompts, with no token limit or count. It then writes the answer's text into the
 * fragment's output model, or shows the error in a dialog.
 */
package app.ai.chat

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.ui.utils.DialogUtil

import kotlinx.coroutines.CoroutineScope

class FetchChatCompletionYesNo(
    private val fragment: AiChatCompletionYesNoFragment,
    private val prompt: String,
    private val systemPrompt: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val result = fragment.getChatCompletionYesNo(prompt, systemPrompt)
        when (result) {
            is SimpleResult.Success -> {
                val completion = result.data
                fragment.outputModel.apply {
                    // The string template turns the result into its toString text, whatever type
                    // the result data has.
                    text = "$completion"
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
