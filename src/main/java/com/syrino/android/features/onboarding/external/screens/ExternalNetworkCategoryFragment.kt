package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.ui.fragments.MBFragment

/** The onboarding step where the person picks the categories describing their network. */
class ExternalNetworkCategoryFragment : MBFragment() {
    val viewModel = ExternalNetworkCategoryFragmentModel()
}
