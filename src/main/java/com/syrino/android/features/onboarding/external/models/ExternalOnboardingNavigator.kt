package com.syrino.android.features.onboarding.external.models

import androidx.fragment.app.Fragment
import app.actions2.AppActionRunner
import app.auth.FacebookAuthAction
import app.session.callbacks.SessionResultConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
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

    /** The strategies that ran before the current one, the latest last (Back returns to them). */
    private val previousStrategies = mutableListOf<BaseExternalStrategy>()

    /** Begins [type] at its first screen, or at [screen] when given. */
    fun beginStrategy(type: ExternalOnboardingStrategy, screen: ExternalOnboardingScreen? = null) {
        Timber.d("External onboarding: ${currentStrategy.type} -> $type")
        previousPrimeStrategyType = currentStrategy.type
        previousStrategies.add(bypassed ?: currentStrategy)
        bypassed = null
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

    /** The strategy a provider sign-in began from: a refused or cancelled sign-in returns to it, its step still on screen. */
    private var bypassed: BaseExternalStrategy? = null

    /**
     * Begins [type] without steps of its own (the provider sign-ins show no [screen]): the provider's model asks
     * the provider, then signs in to the network with its credential; a person who is not yet a member goes on to
     * [next], as after an email sign-in. A refused or cancelled sign-in returns to the step it began from.
     */
    fun beginBypassStrategy(
        handler: SubscriptionHandler,
        type: ExternalOnboardingStrategy,
        screen: ExternalOnboardingScreen,
        next: ExternalOnboardingStrategy,
    ) {
        Timber.d("External onboarding: bypass ${currentStrategy.type} -> $type ($screen) -> $next")
        bypassed = currentStrategy
        currentStrategy = BaseExternalStrategy(type, next)
        when (type) {
            ExternalOnboardingStrategy.GOOGLE_AUTH -> ExternalGoogleAuthFragmentModel(handler).authorize()
            ExternalOnboardingStrategy.FACEBOOK_AUTH -> FacebookAuthAction(ExternalFacebookAuthFragmentModel(handler), 0).run()
            ExternalOnboardingStrategy.LINKEDIN_AUTH -> ExternalLinkedInAuthFragmentModel(handler).authorize()
            else -> currentStrategy.goForward()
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
        val next = strategy.next
        when {
            next != null -> beginStrategy(next)
            strategy.type == ExternalOnboardingStrategy.COMPLETION -> beginCompletion()
            else -> Timber.w("${strategy.type} has no step after its last screen")
        }
    }

    /** Leaves the step on screen: back a step in the current strategy, or at its first step to the strategy before. */
    fun goBack() {
        val from = bypassed
        if (from != null) {
            currentStrategy = from
            bypassed = null
        } else if (currentStrategy.stepBack()) FragmentNavigator.handleBackPressed() else popCurrentStrategy()
    }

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
