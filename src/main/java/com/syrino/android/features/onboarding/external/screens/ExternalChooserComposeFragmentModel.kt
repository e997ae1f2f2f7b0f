/*
 * Ties the chooser fragment to the FIRST_APP_EXPERIENCE_CHOOSER screen and reports a chooser view
 * event under the member-funnel type.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalChooserComposeFragmentModel(subscriptionHandler: SubscriptionHandler) :
    BaseExternalOnboardingComposeFragmentModel<ExternalChooserComposeFragmentModel>(
        subscriptionHandler,
    ) {
    override val screen = ExternalOnboardingScreen.FIRST_APP_EXPERIENCE_CHOOSER
    /**
     * Built on every read through the factory for events without a user session.
     */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
        get() = ViewScreenAnalyticsEventModel.createEventModelNoUserSession(
            ViewScreenEvent.CHOOSER,
            ObjectType.MEMBER_FUNNEL,
        )
}
