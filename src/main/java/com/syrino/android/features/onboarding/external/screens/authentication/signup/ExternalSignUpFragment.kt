/*
 * Builds the sign-up form from the fields and buttons its model owns, in a fixed body order:
 * title, note container, email, password, Sign up button, sign-in link. Only the note is chosen
 * here. It is the owner note when a network is being created, and otherwise the sign-up note
 * filled with the name of Network.intermediate(true).
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The sign-up step: a title, email and password, the Sign up button and a link to sign in instead;
 * [informerContainer] holds the notes shown beside the form, hidden while typing (OnboardingCallback 8).
 */
class ExternalSignUpFragment : FullComponentFragment() {
    /**
     * Created with the fragment but filled only in onSetupComponents, so it has no note until
     * then.
     */
    val informerContainer = ContainerComponent.create()

    val viewModel = ExternalSignUpFragmentModel(this)

    override fun onSetupComponents() {
        addBodyComponent(TextComponent(TextModel().setText(R.string.sign_up_title)).withDefaultHorizontalMargins())
        // isCreatingNetwork is read once, during setup, so the note keeps the strategy type of
        // that moment.
        val note = if (viewModel.isCreatingNetwork) MNString.fromStringRes(R.string.sign_up_owner_note) else MNString.fromStringRes(R.string.sign_up_note, Network.intermediate(true).name)
        informerContainer.addChild(TextComponent(TextModel().setText(note)))
        addBodyComponent(informerContainer.withDefaultHorizontalMargins())
        // One listener serves both fields; it ignores both of its arguments, so it fires the
        // callback with true for any event and field it receives.
        val hideInformers = MNBiConsumer<Any?, Any?> { _, _ -> OnboardingCallback(this, 8).accept(true) }
        listOf(viewModel.emailModel, viewModel.passwordModel).forEach {
            it.onFocusListener = hideInformers
            addBodyComponent(EditComponent(it).withDefaultHorizontalMargins())
        }
        addBodyComponent(ButtonComponent(viewModel.signUpButton).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_16dp))
        addBodyComponent(TextComponent(viewModel.signInModel).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_16dp))
    }
}
