package com.syrino.android.features.web3.screens

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The wallet-choice step: its Next stays disabled until a wallet is chosen. */
class ExternalSelectWalletModel(handler: SubscriptionHandler) : ExternalOnboardingFragmentModel(handler) {
    val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        setNextButtonEnabled(false)
        // The step runs in the in-app web3 tail (InternalPaidTailWeb3Strategy), which Next moves on.
        setOnNextClickHandler { InternalOnboarding.navigator.goForward() }
    }
}
