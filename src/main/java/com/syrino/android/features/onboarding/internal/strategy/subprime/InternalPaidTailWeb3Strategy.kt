/*
 * Drives the Web3 tail of onboarding. begin opens wallet selection, and the first goForward moves
 * on to wallet confirmation. Leaving confirmation records a purchased result and hands control to
 * the completion strategy. Any other current screen falls back to the base class's forward
 * handling.
 */
package com.syrino.android.features.onboarding.internal.strategy.subprime

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

/**
 * Strategy to onboard a member through Web3 after membership / join onboarding
 * has completed.
 * See [BaseInternalStrategy] for overall docs.
 */
class InternalPaidTailWeb3Strategy : BaseInternalStrategy() {
    override fun begin(from: InternalOnboardingScreen) {
        navigateForwardTo(InternalOnboardingScreen.WALLET_SELECTION)
    }

    override fun goForward() {
        when(this.currentScreenType) {
            InternalOnboardingScreen.WALLET_SELECTION -> {
                navigateForwardTo(InternalOnboardingScreen.WALLET_CONFIRMATION)
            }
            InternalOnboardingScreen.WALLET_CONFIRMATION -> {
                // The status is set before switching strategies, so it is already recorded when
                // COMPLETION begins.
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
