package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.app.component.button.ButtonModel

/** Joining a network by signing up: its create-account button, busy while the account is made. */
class ExternalNetworkJoinSignUpFragmentModel {
    val createAccountButtonModel = ButtonModel()
}
