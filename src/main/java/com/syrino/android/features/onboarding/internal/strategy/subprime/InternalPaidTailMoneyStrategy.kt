package com.syrino.android.features.onboarding.internal.strategy.subprime

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

/**
 * Strategy to onboard a member through the Money path (default) after membership / join onboarding
 * has completed.
 * See [BaseInternalStrategy] for overall docs.
 */
class InternalPaidTailMoneyStrategy : BaseInternalStrategy() {
    /**
     * Whatever screen this is entered from, the flow always starts on payment confirmation, the
     * only screen this strategy handles itself.
     */
    override fun begin(from: InternalOnboardingScreen) {
        navigateForwardTo(InternalOnboardingScreen.PAYMENT_CONFIRMATION)
    }

    override fun goForward() {
        when(this.currentScreenType) {
            // Leaving payment confirmation records PLAN_PURCHASED, then hands off to the
            // completion strategy; any other screen uses the base behaviour.
            InternalOnboardingScreen.PAYMENT_CONFIRMATION -> {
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
