package com.syrino.android.features.onboarding.external.screens.forgotpassword

import android.text.InputType
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding

/** Asking for a password reset: the email address the reset is sent to (DispatchConsumer 15 checks it). */
class ExternalForgotPasswordPromptFragmentModel {
    val strategy get() = ExternalOnboarding.navigator.currentStrategy

    val emailEditModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.email_hint)
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        setInputText(MNString.fromString(ExternalOnboarding.userCredentials.email))
    }
}
