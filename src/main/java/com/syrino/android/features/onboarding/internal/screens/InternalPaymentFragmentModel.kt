package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The in-app payment step; a plan no longer sold sends the member to the membership status (DispatchConsumer 26). */
class InternalPaymentFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler)
