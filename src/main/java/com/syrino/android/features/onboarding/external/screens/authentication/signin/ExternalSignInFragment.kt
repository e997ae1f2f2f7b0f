package com.syrino.android.features.onboarding.external.screens.authentication.signin

import app.callbacks.dispatch.SwitchedAction
import com.syrino.android.R
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.ContainerComponent

/** The sign-in step: email and password fields, the Sign in button, links to sign up instead and to reset the password, then the provider sign-in buttons. */
class ExternalSignInFragment : BaseExternalOnboardingComponentFragment<ExternalSignInFragmentModel>() {
    /** Holds the provider sign-in buttons. */
    var containerComponent: ContainerComponent? = null
        private set

    override fun onSetupViewModel() = ExternalSignInFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(EditComponent(viewModel.emailField).withDefaultHorizontalMargins())
        addBodyComponent(EditComponent(viewModel.passwordField).withDefaultHorizontalMargins())
        addBodyComponent(ButtonComponent(viewModel.signInButton).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_16dp))
        addBodyComponent(TextComponent(viewModel.signUpModel).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_16dp))
        // "Forgot password?" starts the reset flow for the typed email (SwitchedAction 28).
        addBodyComponent(TextComponent(TextModel().setText(R.string.forgot_password).apply { onClickHandler = { SwitchedAction(28, viewModel, this@ExternalSignInFragment).run() } })
            .withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_16dp))
        containerComponent = ContainerComponent.create().withTopMarginRes(R.dimen.pixel_24dp).also { container ->
            viewModel.providerButtons.forEach { container.addChild(ButtonComponent(it).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_8dp)) }
            addBodyComponent(container)
        }
    }
}
