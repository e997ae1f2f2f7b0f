/*
 * Supplies the delete-account confirmation alert to the base alert model: a title, a section title
 * and an explanation, each from a string resource, plus two buttons. The primary button records a
 * delete-account click event under the member-funnel type and asks the shared onboarding navigator
 * to delete the account. The secondary button only asks the navigator to go back. A view-screen
 * analytics event for the same funnel is built on each read.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAlertDeleteAccountFragmentModel(
    subscriptionHandler: SubscriptionHandler
) : BaseExternalAlertFragmentModel(subscriptionHandler) {
    override val screen = ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT

    /**
     * These are getters, so each read builds a new string-resource wrapper, which is turned into
     * text only when given a context.
     */
    override val title get() = MNString.fromStringRes(R.string.delete_account)
    override val sectionTitle get() = MNString.fromStringRes(R.string.delete_account_title)
    override val sectionDescription get() = MNString.fromStringRes(R.string.delete_account_explanation)

    /**
     * Built once when the model is constructed. Its callback captures the constructor's
     * subscriptionHandler, so deletion runs with the same handler the base class received.
     */
    override val primaryCallToActionModel =
        ExternalCallToActionModel(
            title = MNString.fromStringRes(R.string.delete_button_title),
            clickEventModel = ClickAnalyticsEventModel(
                clickEvent = ClickEvent.DELETE_ACCOUNT,
                impressionObjectType = ObjectType.MEMBER_FUNNEL
            ),
            clickCallback = { ExternalOnboarding.navigator.deleteAccount(subscriptionHandler) }
        )
    /**
     * Unlike the primary button, this one carries no click analytics event.
     */
    override val secondaryCallToActionModel =
        ExternalCallToActionModel(
            title = MNString.fromStringRes(R.string.back),
            clickCallback = { ExternalOnboarding.navigator.goBack() }
        )
    /**
     * A getter, so every read creates a new event model instead of reusing one instance.
     */
    override val viewScreenAnalyticsEventModel
        get() = ViewScreenAnalyticsEventModel(
            viewScreenEvent = ViewScreenEvent.DELETE_ACCOUNT,
            objectType = ObjectType.MEMBER_FUNNEL
        )
}
