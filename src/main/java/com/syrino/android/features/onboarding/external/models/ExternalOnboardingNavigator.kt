package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import timber.log.Timber

/**
 * Moves the person through the external onboarding: which flow (strategy) they are in. Starting
 * a flow leaves the screens of the one before it.
 */
class ExternalOnboardingNavigator {
    /** The flow in progress, null before any began. */
    var strategy: ExternalOnboardingStrategy? = null
        private set

    /** Starts onboarding again from its beginning (after the session ended). */
    fun beginRelaunch() = beginStrategy(ExternalOnboardingStrategy.RELAUNCH)

    /** Starts the membership-status flow (the signed-in person's membership needs a step). */
    fun beginMembershipStatus() = beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)

    fun beginStrategy(strategy: ExternalOnboardingStrategy) {
        Timber.d("Beginning onboarding strategy $strategy")
        this.strategy = strategy
        FragmentNavigator.popToMainFragment()
    }
}
