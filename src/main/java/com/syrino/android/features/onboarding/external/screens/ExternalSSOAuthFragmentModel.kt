package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding

/** The SSO sign-in step: its button starts the network's SSO sign-in (DispatchConsumer 13). */
class ExternalSSOAuthFragmentModel {
    val strategy get() = ExternalOnboarding.navigator.currentStrategy

    val signInButtonModel = ButtonModel().apply { buttonText = MNString.fromStringRes(R.string.sign_in) }
}
