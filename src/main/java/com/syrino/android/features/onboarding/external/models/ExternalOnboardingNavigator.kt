package com.syrino.android.features.onboarding.external.models

import androidx.fragment.app.Fragment
import app.actions2.AppActionRunner
import app.session.callbacks.SessionResultConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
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

    /** The strategies that ran before the current one, the latest last (Back returns to them). */
    private val previousStrategies = mutableListOf<BaseExternalStrategy>()

    /** Begins [type] at its first screen, or at [screen] when given. */
    fun beginStrategy(type: ExternalOnboardingStrategy, screen: ExternalOnboardingScreen? = null) {
        Timber.d("External onboarding: ${currentStrategy.type} -> $type")
        previousPrimeStrategyType = currentStrategy.type
        previousStrategies.add(currentStrategy)
        currentStrategy = BaseExternalStrategy(type)
        currentStrategy.begin(screen)
    }

    /**
     * Leaves onboarding and enters the network (without the completion screen); a link that waited
     * for the session opens now (AppActionRunner 11).
     */
    fun beginCompletion() {
        Timber.d("External onboarding complete")
        currentStrategy = BaseExternalStrategy(ExternalOnboardingStrategy.NONE)
        previousStrategies.clear()
        FragmentNavigator.popToMainFragment()
        AppActionRunner(11).run()
    }

    /**
     * Begins [type] without steps of its own: a provider sign-in ([ExternalOnboardingStrategy.GOOGLE_AUTH],
     * FACEBOOK_AUTH, LINKEDIN_AUTH) asks the provider first. Once through, [screen] is shown (NONE:
     * none) and [next] begins; a refused provider sign-in shows the error and leaves the current step as it was.
     */
    fun beginBypassStrategy(
        handler: SubscriptionHandler,
        type: ExternalOnboardingStrategy,
        screen: ExternalOnboardingScreen,
        next: ExternalOnboardingStrategy,
    ) {
        Timber.d("External onboarding: bypass ${currentStrategy.type} -> $type -> $next")
        val before = currentStrategy
        val proceed = MNAction {
            if (!handler.isViewAvailable) return@MNAction
            previousPrimeStrategyType = type
            if (screen != ExternalOnboardingScreen.NONE) show(screen)
            currentStrategy = BaseExternalStrategy(next)
            currentStrategy.begin()
        }
        val refused = MNConsumer<CommandError> { error ->
            Timber.w("$type refused: ${error.message}")
            currentStrategy = before
            DialogUtil.showError(error)
        }
        currentStrategy = BaseExternalStrategy(type)
        val user = ExternalOnboarding.userCredentials
        when (type) {
            ExternalOnboardingStrategy.GOOGLE_AUTH -> AppSession.authorizeGoogle(user, proceed, refused)
            ExternalOnboardingStrategy.FACEBOOK_AUTH -> AppSession.authorizeFacebook(user, proceed, refused)
            ExternalOnboardingStrategy.LINKEDIN_AUTH -> AppSession.authorizeLinkedIn(user, proceed, refused)
            else -> proceed.run()
        }
    }

    fun beginChooser() = beginStrategy(ExternalOnboardingStrategy.CHOOSER)

    /** Starts creating a new network (a "spaces/new" link). */
    fun beginNetworkCreate() = beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)

    /** Starts onboarding again from its beginning (the chooser), after the session ended. */
    fun beginRelaunch() = handleSignOut()

    /** Starts the membership-status flow: the signed-in person's membership needs a step. */
    fun beginMembershipStatus() = beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)

    /** The step screens this navigator showed (weakly held): device Back on one of them steps its strategy back too. */
    private val steps = java.util.Collections.newSetFromMap(java.util.WeakHashMap<Fragment, Boolean>())

    fun show(screen: ExternalOnboardingScreen) {
        FragmentNavigator.showFragment(screen.createFragment().also { steps.add(it) })
    }

    /** Device Back: on a step shown by this navigator, as the step's own Back ([goBack]); elsewhere the screen's own. */
    fun handleDeviceBack() = if (FragmentNavigator.currentFragment in steps) goBack() else FragmentNavigator.handleBackPressed()

    /** Past its last screen a strategy begins its follow-up; completion leaves onboarding. */
    fun onStrategyEnded(strategy: BaseExternalStrategy) {
        val next = strategy.type.next
        when {
            next != null -> beginStrategy(next)
            strategy.type == ExternalOnboardingStrategy.COMPLETION -> beginCompletion()
            else -> Timber.w("${strategy.type} has no step after its last screen")
        }
    }

    /** Leaves the step on screen: back a step in the current strategy, or at its first step to the strategy before. */
    fun goBack() = if (currentStrategy.stepBack()) FragmentNavigator.handleBackPressed() else popCurrentStrategy()

    /** Leaves the current strategy's step and returns to the strategy that ran before it. */
    fun popCurrentStrategy() {
        val previous = previousStrategies.removeLastOrNull() ?: currentStrategy
        Timber.d("External onboarding: pop ${currentStrategy.type} -> ${previous.type}")
        currentStrategy = previous
        previousPrimeStrategyType = ExternalOnboardingStrategy.NONE
        FragmentNavigator.handleBackPressed()
    }

    fun handleBackPressed(options: DispatchOptions) {
        Timber.d("Back from ${currentStrategy.currentScreen} ($options)")
        goBack()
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
