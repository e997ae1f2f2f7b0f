package com.syrino.android.features.ai.screens

import com.google.gson.JsonObject
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TalteNorComponent
import com.syrino.android.ui.components.TalteNorModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * An AI tool screen: a prompt and a system prompt field, a "Generate" button that runs the
 * subclass's fetch block on the app scope, and the output (copyable) the block writes into.
 */
abstract class AiChatCompletionBaseFragment : FullComponentFragment() {
    val promptModel = TalteNorModel().apply { hintText = MNString.fromString("Prompt") }
    val systemPromptModel = TalteNorModel().apply { hintText = MNString.fromString("System prompt") }
    val outputModel = ClipboardFieldModel()

    /** The fetch block the "Generate" button runs for this prompt and system prompt. */
    abstract fun fetchBlock(prompt: String, systemPrompt: String): suspend (CoroutineScope) -> Unit

    override fun onSetupComponents() {
        addBodyComponent(TalteNorComponent(promptModel))
        addBodyComponent(TalteNorComponent(systemPromptModel))
        addBodyComponent(LegacyButtonComponent(LegacyButtonModel("Generate").apply {
            onClickHandler = {
                val block = fetchBlock(promptModel.inputText.get(requireContext()), systemPromptModel.inputText.get(requireContext()))
                MBApplication.scope.launch { block(this) }
            }
        }))
        addBodyComponent(ClipboardFieldComponent(outputModel))
    }

    /** Asks the REST API's chat completion for [body]'s prompt; the reply JSON or the error. */
    protected suspend fun complete(body: JsonObject): SimpleResult<JsonObject, CommandError> = try {
        SimpleResult.Success(NetworkPresenter.service.getChatCompletion(body))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        SimpleResult.Failure(CommandError(e))
    }

    protected fun request(prompt: String, systemPrompt: String, format: String) = JsonObject().apply {
        addProperty("prompt", prompt)
        addProperty("system_prompt", systemPrompt)
        addProperty("format", format)
    }
}
