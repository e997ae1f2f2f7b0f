package com.syrino.android.features.onboarding.external.strategy

import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalAlertDeleteAccountFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * One running external onboarding flow: walks the screens of its [type] in order ([goForward]) and
 * hands over to the navigator past the last one, which begins [next]. Builds the models of the generic alert screens.
 */
class BaseExternalStrategy(val type: ExternalOnboardingStrategy, val next: ExternalOnboardingStrategy? = type.next) {
    private var position = -1

    /** The first step this flow showed. */
    private var first = 0

    /** The step on screen, null before [begin]. */
    val currentScreen: ExternalOnboardingScreen?
        get() = type.screens.getOrNull(position)

    /** Shows the first screen, or [screen] when given (the steps before it are skipped). */
    fun begin(screen: ExternalOnboardingScreen? = null) {
        if (screen != null) position = type.screens.indexOf(screen).coerceAtLeast(0) - 1
        first = position + 1
        goForward()
    }

    /** Shows the next step; past the last one the flow stays on it and the navigator moves on. */
    fun goForward() {
        val screen = type.screens.getOrNull(position + 1) ?: return ExternalOnboarding.navigator.onStrategyEnded(this)
        position++
        ExternalOnboarding.navigator.show(screen)
    }

    /** Steps back within this flow; false at its first step (the flow before it is shown then). */
    fun stepBack() = (position > first).also { if (it) position-- }

    /** Leaves this flow's current step, back to the screen before it. */
    fun goBack() = ExternalOnboarding.navigator.goBack()

    /** The model of an alert step, whose fragment is the generic alert. */
    fun createViewModel(handler: SubscriptionHandler, screen: ExternalOnboardingScreen): BaseExternalOnboardingComponentFragmentModel =
        when (screen) {
            ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT -> ExternalAlertDeleteAccountFragmentModel(handler)
            ExternalOnboardingScreen.ALERT_NETWORK_LIST -> ExternalAlertNetworkListSentFragmentModel(handler)
            ExternalOnboardingScreen.ALERT_PASSWORD_SENT -> ExternalAlertPasswordSentFragmentModel(handler)
            else -> throw IllegalArgumentException("$screen is not an alert")
        }
}
