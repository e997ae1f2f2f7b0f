/*
 * Model behind the network-list alert. It has a title and a section title, an empty description
 * and a single button that advances the onboarding strategy. It also builds the footnote HTML by
 * filling a support string with the report-problem link from AppConfig.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAlertNetworkListSentFragmentModel(
    subscriptionHandler: SubscriptionHandler
) : BaseExternalAlertFragmentModel(subscriptionHandler)
{
    override val screen = ExternalOnboardingScreen.ALERT_NETWORK_LIST

    override val title get() = MNString.fromStringRes(R.string.find_your_networks)
    override val sectionTitle get() = MNString.fromStringRes(R.string.email_sent)
    override val sectionDescription get() = MNString.EMPTY

    override val primaryCallToActionModel =
        ExternalCallToActionModel(
            title = MNString.fromStringRes(R.string.okay),
            clickCallback = { strategy.goForward() }
        )
    /**
     * No secondary button is supplied.
     */
    override val secondaryCallToActionModel: ExternalCallToActionModel?
        get() = null

    /**
     * Evaluated once when the model is created, so a link read from AppConfig later would not be
     * reflected here.
     */
    val informerTextHtml = MNString.fromStringRes(R.string.need_help_contact_support_arrow, AppConfig.getReportProblemLink())

    /**
     * Each read takes the base header, if there is one, runs the base setup on it and then blanks
     * its super title and subtitle. A null base header gives null.
     */
    override val headerModel: ExternalOnboardingHeaderModel?
        get() = super.headerModel?.let {
            super.onSetupHeaderModel(it)
            it.setSuperTitle(MNString.EMPTY)
            it.setSubTitle(MNString.EMPTY)
            it
        }
}
