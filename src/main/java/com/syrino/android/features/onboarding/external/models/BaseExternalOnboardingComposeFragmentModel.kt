package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The model of an external onboarding step drawn with Compose: its screen, strategy and screen view. */
abstract class BaseExternalOnboardingComposeFragmentModel<M : BaseExternalOnboardingComposeFragmentModel<M>>(
    val subscriptionHandler: SubscriptionHandler,
) {
    abstract val screen: ExternalOnboardingScreen

    abstract val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel

    /** The running strategy this step is part of. */
    val strategy get() = ExternalOnboarding.navigator.currentStrategy

    fun beginStrategy(type: ExternalOnboardingStrategy) = ExternalOnboarding.navigator.beginStrategy(type)
}
