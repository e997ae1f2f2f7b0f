package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The model of the external step joining with a non-paid plan; once joined it begins the membership-status flow. */
class ExternalNonpaidPlanBuyFragmentModel(handler: SubscriptionHandler) : ExternalOnboardingFragmentModel(handler)
