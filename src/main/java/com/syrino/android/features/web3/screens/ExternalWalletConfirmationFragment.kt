package com.syrino.android.features.web3.screens

import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.ui.fragments.MBFragment

/** Onboarding step confirming the wallet a member connected; its [viewModel] moves the onboarding on. */
class ExternalWalletConfirmationFragment : MBFragment() {
    val viewModel: ExternalOnboardingFragmentModel = ExternalWalletConfirmationModel(this)
}
