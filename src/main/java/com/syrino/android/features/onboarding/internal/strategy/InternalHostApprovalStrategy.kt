package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

/**
 * Waits for the host to approve a join request (the pending-approval step); only once approved may
 * it go on, to the paid tail.
 */
class InternalHostApprovalStrategy : BaseInternalStrategy() {
    /** Set when the host approved the request. */
    var isApproved = false

    override fun begin(from: InternalOnboardingScreen) = navigateForwardTo(InternalOnboardingScreen.ALERT_PENDING_APPROVAL)

    override fun canGoForward() = isApproved

    override fun goForward() = beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
}
