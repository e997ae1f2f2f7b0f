package com.syrino.android.features.onboarding.external.screens.forgotpassword

import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The step shown while the password-reset email is being sent to the typed address: once sent the
 * flow goes on (the "email sent" alert); a failure is shown ([OnboardingCallback] 14) and, dismissed,
 * leaves the step.
 */
class ExternalForgotPasswordSendingFragment : FullComponentFragment() {
    private var sent = false

    override fun onSetupComponents() {
        addBodyComponent(TextComponent(TextModel().setText(R.string.sending_password_reset)).withDefaultHorizontalMargins())
        addBodyComponent(PlaceholderComponent.whiteSpinnerPlaceholder())
    }

    override fun onResume() {
        super.onResume()
        if (sent) return
        sent = true
        val strategy = ExternalOnboarding.navigator.currentStrategy
        NetworkPresenter.sendPasswordReset(this, AppSession.intermediateNetwork.id, ExternalOnboarding.userCredentials.email,
            { strategy.goForward() }, OnboardingCallback(this, 14)::accept)
    }
}
