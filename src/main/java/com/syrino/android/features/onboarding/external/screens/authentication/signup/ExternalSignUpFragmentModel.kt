package com.syrino.android.features.onboarding.external.screens.authentication.signup

import android.text.InputType
import android.view.inputmethod.EditorInfo
import app.callbacks.dispatch.SwitchedAction
import app.notifications.callbacks.OnboardingConsumer
import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * The model of the sign-up step: the typed email and password (Sign up is enabled once both are
 * valid), submitted as a new account of the network being joined; "Sign in" leads to the sign-in
 * step instead (OnboardingConsumer 14). Creating a network, they are its owner's, sent with the
 * registration (which the server checks), so Sign up only moves on.
 */
class ExternalSignUpFragmentModel(handler: SubscriptionHandler) : ExternalOnboardingFragmentModel(handler) {
    var emailText = ExternalOnboarding.userCredentials.email
    var passwordText = ""

    /** Whether the form gives the owner of a network being created. */
    val isCreatingNetwork get() = strategy.type == ExternalOnboardingStrategy.CREATE_NETWORK

    val emailModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.email_hint)
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        imeOptions = EditorInfo.IME_ACTION_NEXT
        setInputText(MNString.fromString(emailText))
        onTextChangedListener = MNBiConsumer { field, _ -> emailText = field.inputText.get(handler.viewContext); onInputChanged(field) }
    }

    val passwordModel: EditModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.password_hint)
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // The typed password is read as t_2 17 reads it.
        onTextChangedListener = MNBiConsumer { _, _ -> passwordText = passwordModel.inputText.get(handler.viewContext); onInputChanged(null) }
        // Done submits the form (OnboardingCallback 9) once it is valid.
        onEditorActionListener = MNTriResponder { _, action, _ ->
            (action == EditorInfo.IME_ACTION_DONE && signUpButton.isEnabled && !signUpButton.isBusy).also {
                if (it) OnboardingCallback(this@ExternalSignUpFragmentModel, 9).accept(null)
            }
        }
    }

    val signUpButton = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.sign_up)
        markEnabled(isCreatingNetwork)
        setOnClickHandler {
            if (!isBusy) {
                markBusy()
                SwitchedAction(29, this@ExternalSignUpFragmentModel, MNAction { markIdle() }).run()
            }
        }
    }

    val signInModel: TextModel = TextModel().setText(R.string.sign_up_have_account).apply {
        onClickHandler = { OnboardingConsumer(14).accept(signInModel) }
    }

    /** The typed email and password become the onboarding's credentials; Sign up is enabled once both are valid. */
    fun onInputChanged(field: EditModel?) {
        ExternalOnboarding.userCredentials.email = emailText.trim()
        ExternalOnboarding.userCredentials.password = passwordText
        signUpButton.markEnabled(isCreatingNetwork || StringUtil.isValidEmailAddress(emailText.trim()) && passwordText.isNotEmpty())
    }

    /** Sends the onboarding's credentials as a new account of the network being joined. */
    fun submitForm(onComplete: MNConsumer<AppSessionResult>) =
        if (isCreatingNetwork) MNCallback.safeInvoke(onComplete, AppSessionResult.success())
        else AppSession.intermediateSignUp(handler, ExternalOnboarding.userCredentials, onComplete)

    /** Submits the sign-up; [onDone] runs when it ends; a new account moves the flow forward, a failure shows its error. */
    fun signUp(onDone: MNAction) = submitForm { result ->
        MNCallback.safeInvoke(onDone)
        if (result.isSuccess) goForward() else DialogUtil.showError(result.originalError)
    }
}
