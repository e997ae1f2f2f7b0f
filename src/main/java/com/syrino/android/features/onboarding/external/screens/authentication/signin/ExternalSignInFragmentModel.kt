package com.syrino.android.features.onboarding.external.screens.authentication.signin

import android.text.InputType
import android.view.inputmethod.EditorInfo
import app.notifications.callbacks.OnboardingConsumer
import app.onboarding.signin.SignInButtonHandler
import app.onboarding.signin.SignInEditConsumer
import app.onboarding.signin.SignInKeyListener
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

/**
 * The sign-in step: email and password (Sign in is enabled once both are valid) signed in to the
 * network being joined, or a provider sign-in (Google, Facebook, LinkedIn).
 */
class ExternalSignInFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.SIGN_IN

    val emailField = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.email_hint)
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        imeOptions = EditorInfo.IME_ACTION_NEXT
        setInputText(MNString.fromString(ExternalOnboarding.userCredentials.email))
        onTextChangedListener = SignInEditConsumer(this@ExternalSignInFragmentModel, 0)
        onEditorActionListener = SignInKeyListener(this@ExternalSignInFragmentModel, 0)
    }

    /** The email field, as the forgot-password link reads it. */
    val emailInput get() = emailField

    val passwordField = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.password_hint)
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        imeOptions = EditorInfo.IME_ACTION_DONE
        onTextChangedListener = SignInEditConsumer(this@ExternalSignInFragmentModel, 1)
        onEditorActionListener = SignInKeyListener(this@ExternalSignInFragmentModel, 1)
    }

    val signInButton = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.sign_in)
        markEnabled(false)
        setOnClickHandler { SignInButtonHandler(this@ExternalSignInFragmentModel, 0).accept(it) }
    }

    /** Leads to the sign-up step instead (OnboardingConsumer 13). */
    val signUpModel: TextModel = TextModel().setText(R.string.sign_in_new_here).apply {
        onClickHandler = { OnboardingConsumer(13).accept(signUpModel) }
    }

    /** Google, Facebook and LinkedIn sign-in, in that order. */
    val providerButtons = listOf(R.string.sign_in_with_google, R.string.sign_in_with_facebook, R.string.sign_in_with_linkedin)
        .mapIndexed { index, text ->
            ButtonModel().apply {
                buttonText = MNString.fromStringRes(text)
                setOnClickHandler { SignInButtonHandler(this@ExternalSignInFragmentModel, index + 1).accept(it) }
            }
        }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        model.title = MNString.fromStringRes(R.string.sign_in_title)
    }

    /** The step moves on only by signing in (its own button), so the footer offers no Next. */
    override val footerModel = super.footerModel?.apply { isNextButtonVisible = false }

    private val email get() = emailField.inputText.get(subscriptionHandler.viewContext).trim()
    private val password get() = passwordField.inputText.get(subscriptionHandler.viewContext)

    /** Sign in is enabled once the email is an address and a password is typed; a new edit clears the last error. */
    fun validateForm(): Boolean {
        val valid = StringUtil.isValidEmailAddress(email) && password.isNotEmpty()
        emailField.setHasError(false)
        emailField.setLeftMessageText(null)
        emailField.markDirty()
        signInButton.markEnabled(valid)
        return valid
    }

    /**
     * Signs in to the network being joined with the typed email and password; the result goes to [SignInButtonHandler].
     * Reached from creating a network, the flow goes on to its categories and name instead.
     */
    fun signIn() {
        if (!validateForm() || signInButton.isBusy) return
        AppUtil.hideKeyboard()
        ExternalOnboarding.userCredentials.email = email
        ExternalOnboarding.userCredentials.password = password
        // Creating a network: the account signed in with owns it (its password is checked as the network is made).
        if (ExternalOnboarding.navigator.previousPrimeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK)
            return beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK, ExternalOnboardingScreen.NETWORK_CATEGORY, true, false)
        signInButton.markBusy()
        AppSession.intermediateSignIn(subscriptionHandler, ExternalOnboarding.userCredentials) { SignInButtonHandler(this, 4).accept(it) }
    }

    fun goForward() = strategy.goForward()

    fun beginBypassStrategy(type: ExternalOnboardingStrategy, screen: ExternalOnboardingScreen, next: ExternalOnboardingStrategy) =
        ExternalOnboarding.navigator.beginBypassStrategy(subscriptionHandler, type, screen, next)
}
