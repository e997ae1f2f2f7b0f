package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The model of the in-app step joining with a non-paid plan; once joined it begins the membership-status flow. */
class InternalNonpaidPlanBuyFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {
    /** Runs the in-app onboarding's steps (its goForward moves to the next one). */
    val strategy get() = InternalOnboarding.navigator
}
