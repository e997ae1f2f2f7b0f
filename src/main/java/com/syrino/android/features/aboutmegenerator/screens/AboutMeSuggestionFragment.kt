/*
 * Asks the server's AI chat completion for an "About me" text and lets the member hand it to the
 * introduction screen. onSetupComponents builds a title, a topics input, a Suggest button, the
 * suggestion text and a footer button. Suggest sends the topics with a fixed system prompt as JSON
 * on the fragment's lifecycle scope. The reply's text goes into suggestionModel and its
 * interaction id into interactionId. The footer button passes both to introFragment and closes the
 * screen. isRequestPending is shared between the button handler and the request, so taps never
 * start overlapping requests.
 */
package com.syrino.android.features.aboutmegenerator.screens

import androidx.lifecycle.lifecycleScope
import app.dispatch3.CallbackTask
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TalteNorComponent
import com.syrino.android.ui.components.TalteNorModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The screen where AI suggests an "About me" text from what the member says it should mention;
 * "Use it" hands the suggestion to [introFragment]. A new suggestion is not asked for while one is
 * pending; once answered, [CallbackTask] 13 frees the Suggest button.
 */
class AboutMeSuggestionFragment : FullComponentFragment() {
    /** A suggestion request is under way. */
    var isRequestPending = false

    /** The introduction screen that takes the suggestion. */
    var introFragment: AddIntroFragment? = null

    /**
     * The hint comes from a string resource; the typed text is read only when Suggest is tapped.
     */
    private val topicsModel = TalteNorModel().apply { hintText = MNString.fromStringRes(R.string.about_me_topics) }
    private val suggestionModel = TextModel()
    /**
     * Set from the last reply's "ai_interaction_id"; it stays null when the reply has none, and it
     * is handed on with the text.
     */
    private var interactionId: String? = null

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        // The title is attached to the fragment directly, not added among the body components.
        TitleComponent(TitleModel.createFor(this)).apply { model.setTitle(R.string.suggest_about_me); attachToFragment(this@AboutMeSuggestionFragment) }
        addBodyComponent(TalteNorComponent(topicsModel))
        val suggestModel = ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.suggest)
            setOnClickHandler { suggest(this) }
        }
        addBodyComponent(ButtonComponent(suggestModel))
        addBodyComponent(TextComponent(suggestionModel))
        addFooterComponent(LegacyButtonComponent.create(R.string.use_suggestion, ButtonStyle.FILL_WHITE_NETWORK).setOnClickListener {
            // A missing suggestion becomes "", so the blank check below also covers "nothing
            // suggested yet": the tap then does nothing.
            val text = suggestionModel.text?.get(requireContext()).orEmpty()
            if (text.isNotBlank()) {
                introFragment?.useSuggestion(text, interactionId)
                // The screen closes only after the text has been handed over.
                FragmentNavigator.handleBackPressed()
            }
        })
    }

    private fun suggest(button: ButtonModel) {
        // A tap while a request is pending returns before anything is sent or marked busy.
        if (isRequestPending) return
        isRequestPending = true
        button.markBusy()
        val body = JsonObject().apply {
            addProperty("prompt", topicsModel.inputText.get(requireContext()))
            addProperty("system_prompt", getString(R.string.about_me_system_prompt))
            addProperty("format", "text")
        }
        // The request runs on the fragment's lifecycle scope, so it is cancelled when that
        // lifecycle is destroyed.
        lifecycleScope.launch {
            try {
                val answer = NetworkPresenter.service.getChatCompletion(body)
                interactionId = answer["ai_interaction_id"]?.asString
                // A reply without "text" makes answer["text"] null, and reading asString throws.
                // The general catch below turns that into an error dialog.
                suggestionModel.setText(MNString.fromString(answer["text"].asString))
                suggestionModel.markDirty()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it is neither shown as an error nor followed by the
                // CallbackTask line.
                throw e
            } catch (e: Exception) {
                DialogUtil.showError(CommandError(e))
            }
            // Runs after a success or a handled error, but not after cancellation.
            CallbackTask(13, this@AboutMeSuggestionFragment, button).run()
        }
    }
}
