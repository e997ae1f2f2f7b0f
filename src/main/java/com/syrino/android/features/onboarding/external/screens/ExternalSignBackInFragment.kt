package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.fragments.MBFragment

/** Tells the person their session ended and offers to sign back in (relaunching onboarding). */
class ExternalSignBackInFragment : MBFragment() {
    val viewModel = ExternalSignBackInFragmentModel()

    /** State of [ExternalSignBackInFragment]. */
    class ExternalSignBackInFragmentModel {
        fun relaunchApp() = ExternalOnboarding.navigator.beginRelaunch()
    }
}
