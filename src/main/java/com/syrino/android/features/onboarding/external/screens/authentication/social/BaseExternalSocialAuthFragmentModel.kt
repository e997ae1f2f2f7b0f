package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.app.callbacks.MNConsumer
import socialauth.AuthCallbackAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/**
 * The model of a sign-in step with an outside provider (Facebook, Google, LinkedIn, SSO); once the
 * provider signs the person in, `socialauth.AuthCallbackAction` routes by membership.
 */
abstract class BaseExternalSocialAuthFragmentModel(handler: SubscriptionHandler) : ExternalOnboardingFragmentModel(handler) {
    /** Whether the provider's sign-in is under way. */
    var authorizationPending = false
        @JvmName("assignAuthorizationPending") set

    fun setAuthorizationPending(pending: Boolean) {
        authorizationPending = pending
    }

    fun goBack() = ExternalOnboarding.navigator.goBack()

    /** After the provider signed the person in: signs in to the network with the provider's credential. */
    fun performPostSocialAuth() {
        AppSession.intermediateSignIn(handler, ExternalOnboarding.userCredentials, MNConsumer { result ->
            setAuthorizationPending(false)
            if (result.isSuccess) {
                AuthCallbackAction(this, true, 0).run()
            } else {
                // A refused credential is forgotten, so the next attempt starts without it.
                ExternalOnboarding.userCredentials.clearExternalCredentials()
                DialogUtil.showError(result.originalError)
                goBack()
            }
        })
    }
}
