package com.syrino.android.features.web3.screens

import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.ui.fragments.MBFragment

/** Onboarding step where a member chooses the crypto wallet that holds a plan's access token. */
class ExternalSelectWalletFragment : MBFragment() {
    val viewModel: ExternalOnboardingFragmentModel = ExternalSelectWalletModel(this)
}
