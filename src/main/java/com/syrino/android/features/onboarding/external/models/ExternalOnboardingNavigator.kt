package com.syrino.android.features.onboarding.external.models

import app.session.callbacks.SessionResultConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Runs external onboarding: begins strategies, shows their screens through [FragmentNavigator],
 * remembers the strategy that ran before, and carries out the account actions its screens offer.
 */
class ExternalOnboardingNavigator {
    var currentStrategy = BaseExternalStrategy(ExternalOnboardingStrategy.NONE)
        private set

    /** The strategy that ran before the current one. */
    var previousPrimeStrategyType = ExternalOnboardingStrategy.NONE
        private set

    fun beginStrategy(type: ExternalOnboardingStrategy) {
        Timber.d("External onboarding: ${currentStrategy.type} -> $type")
        previousPrimeStrategyType = currentStrategy.type
        currentStrategy = BaseExternalStrategy(type)
        currentStrategy.begin()
    }

    fun beginChooser() = beginStrategy(ExternalOnboardingStrategy.CHOOSER)

    /** Starts creating a new network (a "spaces/new" link). */
    fun beginNetworkCreate() = beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)

    /** Starts onboarding again from its beginning (the chooser), after the session ended. */
    fun beginRelaunch() = handleSignOut()

    /** Starts the membership-status flow: the signed-in person's membership needs a step. */
    fun beginMembershipStatus() = beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)

    fun show(screen: ExternalOnboardingScreen) {
        FragmentNavigator.showFragment(screen.createFragment())
    }

    /** Past its last screen a strategy begins its follow-up; completion leaves onboarding. */
    fun onStrategyEnded(strategy: BaseExternalStrategy) {
        val next = strategy.type.next
        when {
            next != null -> beginStrategy(next)
            strategy.type == ExternalOnboardingStrategy.COMPLETION -> {
                Timber.d("External onboarding complete")
                currentStrategy = BaseExternalStrategy(ExternalOnboardingStrategy.NONE)
                FragmentNavigator.popToMainFragment()
            }
            else -> Timber.w("${strategy.type} has no step after its last screen")
        }
    }

    fun goBack() = FragmentNavigator.handleBackPressed()

    fun handleBackPressed(options: DispatchOptions) {
        Timber.d("Back from ${currentStrategy.currentScreen} ($options)")
        FragmentNavigator.handleBackPressed()
    }

    /** Deletes the member's account; once removed, onboarding starts again from the chooser. */
    fun deleteAccount(handler: SubscriptionHandler) {
        val onRemoved = SessionResultConsumer(4) { Timber.d("Account removed: $it") }
        AppSession.terminateAccount(handler) { onRemoved.accept(it) }
    }

    /** After signing out, onboarding starts again from the chooser. */
    fun handleSignOut() {
        FragmentNavigator.popToMainFragment()
        beginChooser()
    }

    /** How a step is left by back. */
    data class DispatchOptions(val animate: Boolean = true)
}
