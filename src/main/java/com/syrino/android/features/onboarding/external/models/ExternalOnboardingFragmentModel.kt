package com.syrino.android.features.onboarding.external.models

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The model of an external onboarding step: its requests run on [handler]; it moves the running
 * strategy forward or starts another strategy.
 */
abstract class ExternalOnboardingFragmentModel(val handler: SubscriptionHandler) {
    /** The running strategy this step is part of. */
    val strategy get() = ExternalOnboarding.navigator.currentStrategy

    fun goForward() = strategy.goForward()

    fun beginStrategy(type: ExternalOnboardingStrategy) = ExternalOnboarding.navigator.beginStrategy(type)
}
