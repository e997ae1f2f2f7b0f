package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.ui.fragments.MBFragment

/** The onboarding step asking the person to share their location. */
class ExternalShareLocationFragment : MBFragment() {
    val viewModel = ExternalShareLocationFragmentModel()
}
