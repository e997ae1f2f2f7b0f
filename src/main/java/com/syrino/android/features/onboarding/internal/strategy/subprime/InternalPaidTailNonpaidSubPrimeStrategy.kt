package com.syrino.android.features.onboarding.internal.strategy.subprime

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

/**
 * Strategy to onboard a member through adding a non-paid sub-prime community after membership /
 * join onboarding has completed.
 * See [BaseInternalStrategy] for overall docs.
 */
class InternalPaidTailNonpaidSubPrimeStrategy : BaseInternalStrategy() {
    /**
     * The from screen is ignored; the flow always starts on the non-paid plan buy screen.
     */
    override fun begin(from: InternalOnboardingScreen) {
        navigateForwardTo(InternalOnboardingScreen.NONPAID_PLAN_BUY)
    }

    override fun goForward() {
        when(this.currentScreenType) {
            // Even a non-paid plan is recorded as PLAN_PURCHASED before handing off to completion,
            // so this strategy reports the same result status as the paid tails.
            InternalOnboardingScreen.NONPAID_PLAN_BUY -> {
                InternalOnboarding.setResultStatus(InternalOnboardingResultStatus.PLAN_PURCHASED)
                beginStrategy(InternalOnboardingStrategy.COMPLETION)
            }
            else -> super.goForward()
        }
    }

    /**
     * Can likely go forward always - this handles that
     */
    override fun canGoForward(): Boolean = true
}
