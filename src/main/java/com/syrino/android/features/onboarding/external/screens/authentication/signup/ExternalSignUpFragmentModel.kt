package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

/** The model of the sign-up step: submits the entered credentials as a new account. */
class ExternalSignUpFragmentModel(handler: SubscriptionHandler) : ExternalOnboardingFragmentModel(handler) {
    fun submitForm(onComplete: MNConsumer<AppSessionResult>) =
        AppSession.intermediateSignUp(handler, ExternalOnboarding.userCredentials, onComplete)

    /** Submits the sign-up; [onDone] runs when it ends; a new account moves the flow forward, a failure shows its error. */
    fun signUp(onDone: MNAction) = submitForm { result ->
        MNCallback.safeInvoke(onDone)
        if (result.isSuccess) goForward() else DialogUtil.showError(result.originalError)
    }
}
