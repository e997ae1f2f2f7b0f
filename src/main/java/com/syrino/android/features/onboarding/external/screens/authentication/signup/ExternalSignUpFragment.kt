package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.fragments.MBFragment

/** The sign-up step; [informerContainer] holds the notes shown beside the form, hidden while typing. */
class ExternalSignUpFragment : MBFragment() {
    val informerContainer = ContainerComponent.create()
}
