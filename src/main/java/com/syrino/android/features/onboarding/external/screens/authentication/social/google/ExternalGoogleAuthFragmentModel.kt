package com.syrino.android.features.onboarding.external.screens.authentication.social.google

import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The model of signing in with Google. */
class ExternalGoogleAuthFragmentModel(handler: SubscriptionHandler) : BaseExternalSocialAuthFragmentModel(handler) {
    /** Asks Google to sign the person in, then signs in to the network with its credential; a refusal goes to OnboardingCallback 11. */
    fun authorize() = AppSession.authorizeGoogle(ExternalOnboarding.userCredentials, ::performPostSocialAuth, OnboardingCallback(this, 11))
}
