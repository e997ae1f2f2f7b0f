package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.app.navigation.FragmentNavigator
import timber.log.Timber

/**
 * One internal onboarding flow: [begin] picks its first screen, [goForward] moves on from the
 * screen the member is on (when [canGoForward]), to another screen or another strategy. The screen
 * history lives in [InternalOnboarding.navigator].
 */
abstract class BaseInternalStrategy {

    /** The screen the member is on now. */
    val currentScreenType: InternalOnboardingScreen
        get() = InternalOnboarding.navigator.currentScreen

    abstract fun begin(from: InternalOnboardingScreen)

    /** Moves on from a screen this strategy does not handle itself: nothing to go to. */
    open fun goForward() {
        Timber.w("${javaClass.simpleName} has no step after $currentScreenType")
    }

    open fun canGoForward(): Boolean = false

    /** Leaves the current screen, back to the one before. */
    open fun goBack() = FragmentNavigator.handleBackPressed()

    protected fun navigateForwardTo(screen: InternalOnboardingScreen) {
        InternalOnboarding.navigator.showScreen(screen)
    }

    protected fun beginStrategy(strategy: InternalOnboardingStrategy) {
        InternalOnboarding.navigator.beginStrategy(strategy)
    }
}
