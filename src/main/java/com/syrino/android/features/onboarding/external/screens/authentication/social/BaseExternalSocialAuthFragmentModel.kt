package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The model of a sign-in step with an outside provider (Facebook, Google, LinkedIn, SSO); once the
 * provider signs the person in, `socialauth.AuthCallbackAction` routes by membership.
 */
abstract class BaseExternalSocialAuthFragmentModel(handler: SubscriptionHandler) : ExternalOnboardingFragmentModel(handler) {
    /** Whether the provider's sign-in is under way. */
    var isAuthorizationPending = false
        private set

    fun setAuthorizationPending(pending: Boolean) {
        isAuthorizationPending = pending
    }

    fun goBack() = ExternalOnboarding.navigator.goBack()
}
