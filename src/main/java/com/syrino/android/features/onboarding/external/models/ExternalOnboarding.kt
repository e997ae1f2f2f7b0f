package com.syrino.android.features.onboarding.external.models

import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials

/** The external onboarding in progress (sign in, sign up, join): the credentials the person has given so far. */
object ExternalOnboarding {
    @JvmStatic
    var userCredentials = ExternalUserCredentials()
        private set

    /** Runs the onboarding flows. */
    @JvmStatic
    val navigator = ExternalOnboardingNavigator()

    /** Forgets the onboarding in progress (the session ended). */
    @JvmStatic
    fun clear() {
        userCredentials = ExternalUserCredentials()
    }
}
