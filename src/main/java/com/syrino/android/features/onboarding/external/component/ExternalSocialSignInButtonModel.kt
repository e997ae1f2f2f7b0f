package com.syrino.android.features.onboarding.external.component

import androidx.annotation.StringRes
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A "Continue with ..." button of a sign-in provider: its label and what a tap starts. */
class ExternalSocialSignInButtonModel(@StringRes val title: Int, val onClicked: () -> Unit) : BaseComponentModel()
