package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

/** The step naming a network being created: a title, and a Next button that comes in once the screen settles. */
class ExternalNetworkNameFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.NETWORK_NAME

    val titleViewModel: TextModel = TextModel().setText(R.string.external_network_name_title)
        .setStyle(TextStyle.TEXT_STYLE_2_WHITE_BOLD)

    fun goForward() = strategy.goForward()

    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.apply { isNextButtonVisible = false }
}
