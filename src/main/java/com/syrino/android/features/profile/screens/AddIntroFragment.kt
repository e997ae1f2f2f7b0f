package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TalteNorComponent
import com.syrino.android.ui.components.TalteNorModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The screen where a member writes their introduction: typed, or drafted by AI
 * ([AboutMeSuggestionFragment]). [aiInteractionId] names the AI interaction that drafted it, if
 * any (rated once the introduction is saved, [SwitchAction] 0, which also closes the screen);
 * [saveInProgress] guards against a second save while one runs.
 */
class AddIntroFragment : FullComponentFragment() {
    var aiInteractionId: String? = null
    var saveInProgress = false
    private val introModel = TalteNorModel().apply { hintText = MNString.fromStringRes(R.string.add_about_me) }

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        TitleComponent(TitleModel.createFor(this)).apply { model.setTitle(R.string.about_me); attachToFragment(this@AddIntroFragment) }
        addBodyComponent(TalteNorComponent(introModel))
        addBodyComponent(LegacyButtonComponent.create(R.string.suggest_about_me, ButtonStyle.FILL_WHITE_NETWORK)
            .setOnClickListener { FragmentNavigator.showFragment(AboutMeSuggestionFragment().also { it.introFragment = this }) })
        addFooterComponent(LegacyButtonComponent.create(R.string.save, ButtonStyle.FILL_WHITE_NETWORK).setOnClickListener { save() })
    }

    private var suggestion: String? = null

    /** Takes the AI's [text], drafted in interaction [interactionId], as the introduction (shown once back on screen). */
    fun useSuggestion(text: String, interactionId: String?) {
        suggestion = text
        aiInteractionId = interactionId
    }

    // After the field's restored state, so the suggestion is not overwritten by the text it had before.
    override fun onResume() {
        super.onResume()
        suggestion?.let { introModel.inputText = MNString.fromString(it); introModel.markDirty() }
        suggestion = null
    }

    private fun save() {
        if (saveInProgress) return
        saveInProgress = true
        LoadingDialog.showDark()
        User.current().changes["introduction"] = introModel.inputText.get(requireContext())
        User.current().commitChanges(this, SwitchAction(this, 0)) {
            saveInProgress = false
            LoadingDialog.close()
            DialogUtil.showError(it)
        }
    }
}
