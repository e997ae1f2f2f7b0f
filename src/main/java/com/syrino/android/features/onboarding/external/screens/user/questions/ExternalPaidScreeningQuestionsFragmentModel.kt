package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.presenters.utils.SubscriptionHandler

/** The screening questions of a paid network, answered before choosing its plan. */
class ExternalPaidScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : ExternalScreeningQuestionsFragmentModel(handler)
