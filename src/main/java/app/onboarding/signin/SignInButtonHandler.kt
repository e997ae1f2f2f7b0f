/*
 * Routes the sign-in screen's actions for an ExternalSignInFragmentModel, with the integer kind
 * fixed at construction choosing the action. Kind 0 calls the owner's own signIn. Kinds 1, 2 and 3
 * start a bypass strategy for Google, Facebook or LinkedIn auth, with no screen in between and
 * COMPLETION as the follow-up. Any other kind treats the input as the AppSessionResult of a
 * finished sign-in, returns the button to idle, then either moves forward or shows the error on
 * the email field.
 */
package app.onboarding.signin

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import timber.log.Timber
import java.io.Serializable

class SignInButtonHandler(
    val owner: ExternalSignInFragmentModel,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(input: Any?) {
        when (kind) {
            0 -> {
                owner.signIn()
            }
            1 -> {
                // Kinds 1 to 3 differ only in the first strategy passed, and all of them ignore
                // the input.
                owner.beginBypassStrategy(
                    ExternalOnboardingStrategy.GOOGLE_AUTH,
                    ExternalOnboardingScreen.NONE,
                    ExternalOnboardingStrategy.COMPLETION
                )
            }
            2 -> {
                owner.beginBypassStrategy(
                    ExternalOnboardingStrategy.FACEBOOK_AUTH,
                    ExternalOnboardingScreen.NONE,
                    ExternalOnboardingStrategy.COMPLETION
                )
            }
            3 -> {
                owner.beginBypassStrategy(
                    ExternalOnboardingStrategy.LINKEDIN_AUTH,
                    ExternalOnboardingScreen.NONE,
                    ExternalOnboardingStrategy.COMPLETION
                )
            }
            else -> {
                // Only this branch reads the input, and anything other than an AppSessionResult
                // throws ClassCastException here, before the button is reset.
                val result = input as AppSessionResult

                // The button is set idle before the outcome is checked, so it is reset on success
                // and on failure alike.
                owner.signInButton.markIdle()

                if (result.isSuccess) {
                    Timber.d("Sign In Success!")
                    owner.goForward()
                }
                else {
                    Timber.w("Sign In Failed. Routing Error...")

                    // On failure, both the stored external credentials and the password are
                    // cleared before the error text is built.
                    ExternalOnboarding.userCredentials.apply {
                        clearExternalCredentials()
                        clearPassword()
                    }

                    val error = result.originalError
                    val errorMessage = error.message
                    // A null, empty or whitespace-only message such as "  " gives null, and the
                    // generic something_went_wrong text is shown instead.
                    val errorString = if (errorMessage.isNullOrBlank()) {
                        null
                    }
                    else {
                        MNString.fromString(errorMessage)
                    }

                    owner.emailField.apply {
                        setLeftMessageText(
                            errorString ?: MNString.fromStringRes(R.string.something_went_wrong)
                        )
                        setHasError(true)
                        markDirty()
                    }
                }
            }
        }
    }
}
