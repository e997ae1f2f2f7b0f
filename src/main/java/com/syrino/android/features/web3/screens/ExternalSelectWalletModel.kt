package com.syrino.android.features.web3.screens

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The wallet-choice step: its Next stays disabled until a wallet is chosen. */
class ExternalSelectWalletModel(handler: SubscriptionHandler) : ExternalOnboardingFragmentModel(handler) {
    val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        setNextButtonEnabled(false)
        setOnNextClickHandler { goForward() }
    }
}
