package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The model of signing in with LinkedIn. */
class ExternalLinkedInAuthFragmentModel(handler: SubscriptionHandler) : BaseExternalSocialAuthFragmentModel(handler) {
    /**
     * Opens LinkedIn's sign-in; once it closes with a LinkedIn token, signs in to the network with it. Closed
     * without one, the sign-in was cancelled (OnboardingCallback 12).
     */
    fun authorize() {
        val user = ExternalOnboarding.userCredentials
        AppSession.authorizeLinkedIn(user, {
            if (user.linkedInToken.isEmpty()) OnboardingCallback(this, 12).accept(CommandError.genericError(ErrorCode.CANCELED_OPERATION))
            else performPostSocialAuth()
        }, OnboardingCallback(this, 12))
    }
}
