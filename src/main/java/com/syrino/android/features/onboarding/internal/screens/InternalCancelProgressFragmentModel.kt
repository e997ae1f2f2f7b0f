package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The in-app step cancelling a membership in progress (DispatchConsumer 23); once cancelled it moves on. */
class InternalCancelProgressFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler)
