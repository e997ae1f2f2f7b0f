/*
 * Runs one stage of a Facebook sign-in for an external onboarding model, picked by step. Step 0
 * starts authorization and hands authorizeFacebook a copy of this action with step 2, so one class
 * drives both the start and the finish.
 */
package app.auth

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import java.io.Serializable

class FacebookAuthAction(@JvmField val model: ExternalFacebookAuthFragmentModel, @JvmField val step: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (step) {
            // The follow-up action uses step 2, which falls to the else branch and calls
            // performPostSocialAuth once authorization succeeds.
            0 -> AppSession.authorizeFacebook(ExternalOnboarding.userCredentials, FacebookAuthAction(model, 2), OnboardingCallback(model, 10))
            1 -> {
                // The pending flag is cleared before navigating back.
                model.authorizationPending = false
                model.strategy.goBack()
            }
            else -> model.performPostSocialAuth()
        }
    }
}
