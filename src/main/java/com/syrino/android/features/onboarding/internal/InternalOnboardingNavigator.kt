package com.syrino.android.features.onboarding.internal

import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalHostApprovalStrategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalPaidTailMoneyStrategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalPaidTailNonpaidSubPrimeStrategy
import com.syrino.android.features.onboarding.internal.strategy.subprime.InternalPaidTailWeb3Strategy
import timber.log.Timber

/**
 * Runs internal onboarding: creates the strategy for each [InternalOnboardingStrategy], keeps the
 * screens it has gone through and ends the run on COMPLETION.
 */
class InternalOnboardingNavigator {
    var currentStrategy: BaseInternalStrategy? = null
        private set
    var currentStrategyType: InternalOnboardingStrategy? = null
        private set
    val screens = ArrayList<InternalOnboardingScreen>()

    val currentScreen: InternalOnboardingScreen
        get() = screens.lastOrNull() ?: InternalOnboardingScreen.NONE

    fun beginStrategy(type: InternalOnboardingStrategy) {
        Timber.d("Internal onboarding: $currentStrategyType -> $type")
        currentStrategyType = type
        val from = currentScreen
        currentStrategy = when (type) {
            // The tail follows the bundle and plan being joined: token-gated plans need a
            // wallet, non-paid bundles are added without payment, the rest are paid.
            InternalOnboardingStrategy.PAID_TAIL, InternalOnboardingStrategy.PLAN_MODIFICATION -> when {
                InternalOnboarding.plan?.isTokenGated == true -> InternalPaidTailWeb3Strategy()
                InternalOnboarding.bundle?.isNonpaid == true -> InternalPaidTailNonpaidSubPrimeStrategy()
                else -> InternalPaidTailMoneyStrategy()
            }
            InternalOnboardingStrategy.HOST_APPROVAL, InternalOnboardingStrategy.INTERNAL_GATES -> InternalHostApprovalStrategy()
            // Leaving unfinished: the run ends and its screens are left.
            InternalOnboardingStrategy.ABORT -> {
                InternalOnboarding.complete()
                FragmentNavigator.popToMainFragment()
                null
            }
            InternalOnboardingStrategy.MEMBERSHIP_STATUS -> {
                InternalOnboarding.complete()
                FragmentNavigator.popToMainFragment()
                null
            }
            InternalOnboardingStrategy.COMPLETION -> {
                InternalOnboarding.complete()
                FragmentNavigator.popToMainFragment()
                null
            }
        }
        currentStrategy?.begin(from)
    }

    /** Starts a new run: no strategy and no screens gone through yet. */
    fun beginLaunch() {
        Timber.d("Internal onboarding: launch")
        currentStrategy = null
        currentStrategyType = null
        screens.clear()
    }

    /** Ends the run and enters the network: onboarding's screens are left. */
    fun beginCompletion() {
        InternalOnboarding.complete()
        FragmentNavigator.popToMainFragment()
    }

    fun showScreen(screen: InternalOnboardingScreen) {
        screens.add(screen)
        screen.createFragment()?.let { FragmentNavigator.showFragment(it) }
    }

    /** Moves on from the current screen, when its strategy allows it. */
    fun goForward() {
        currentStrategy?.takeIf { it.canGoForward() }?.goForward()
    }
}
