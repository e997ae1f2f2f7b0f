package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The model of an external onboarding step built from components: its [screen], the header and
 * footer (Back / Next) it shows, the strategy it belongs to and its screen-view analytics.
 */
abstract class BaseExternalOnboardingComponentFragmentModel(val subscriptionHandler: SubscriptionHandler) {
    abstract val screen: ExternalOnboardingScreen

    /** The running strategy this step is part of. */
    val strategy get() = ExternalOnboarding.navigator.currentStrategy

    /** How Back leaves this step. */
    val dispatchOptions = ExternalOnboardingNavigator.DispatchOptions()

    open val headerModel: ExternalOnboardingHeaderModel?
        get() = ExternalOnboardingHeaderModel().also { onSetupHeaderModel(it) }

    /** Fills the step's header; the base header has no titles. */
    open fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) = Unit

    open val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        setOnNextClickHandler { strategy.goForward() }
        setOnBackClickHandler { ExternalOnboarding.navigator.handleBackPressed(dispatchOptions) }
    }

    open val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel? get() = null

    fun beginStrategy(type: ExternalOnboardingStrategy) = ExternalOnboarding.navigator.beginStrategy(type)

    /** Begins [type] at [screen] (NONE: its first); how the step is left is the navigator's own. */
    fun beginStrategy(type: ExternalOnboardingStrategy, screen: ExternalOnboardingScreen, animate: Boolean, clearHistory: Boolean) =
        ExternalOnboarding.navigator.beginStrategy(type, screen)
}
