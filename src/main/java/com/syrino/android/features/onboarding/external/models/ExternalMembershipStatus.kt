package com.syrino.android.features.onboarding.external.models

/**
 * The signed-in member's membership check for the current network: whether they are switching
 * plan bundles while the check runs. Cleared when the session ends.
 */
class ExternalMembershipStatus {
    var isSwitchingBundles = false

    fun clear() {
        isSwitchingBundles = false
    }
}
