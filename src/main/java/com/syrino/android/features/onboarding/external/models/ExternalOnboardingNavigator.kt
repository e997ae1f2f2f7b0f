package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.navigation.FragmentNavigator
import timber.log.Timber

/**
 * Moves the person through the external onboarding: which flow (strategy) they are in. Starting
 * a flow leaves the screens of the one before it.
 */
class ExternalOnboardingNavigator {
    /** The flow in progress, null before any began. */
    var strategy: String? = null
        private set

    /** Starts onboarding again from its beginning (after the session ended). */
    fun beginRelaunch() = begin(RELAUNCH)

    /** Starts the membership-status flow (the signed-in person's membership needs a step). */
    fun beginMembershipStatus() = begin(MEMBERSHIP_STATUS)

    private fun begin(strategy: String) {
        Timber.d("Beginning onboarding strategy $strategy")
        this.strategy = strategy
        FragmentNavigator.popToMainFragment()
    }

    companion object {
        const val RELAUNCH = "relaunch"
        const val MEMBERSHIP_STATUS = "membership_status"
    }
}
