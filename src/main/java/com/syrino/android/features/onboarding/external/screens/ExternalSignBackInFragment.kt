/*
 * Lays out the session-ended text in the body and the sign-back-in button in the footer, both with
 * default horizontal margins. The button's click goes to OnboardingCallback with this fragment.
 * The nested model holds relaunchApp, which only asks the shared onboarding navigator to begin a
 * relaunch.
 */
package com.syrino.android.features.onboarding.external.screens

import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Tells the person their session ended and offers to sign back in: the button
 * ([OnboardingCallback] 6) relaunches onboarding.
 */
class ExternalSignBackInFragment : FullComponentFragment() {
    val viewModel = ExternalSignBackInFragmentModel()

    override fun onSetupComponents() {
        addBodyComponent(TextComponent(TextModel().setText(R.string.session_ended)).withDefaultHorizontalMargins())
        addFooterComponent(LegacyButtonComponent.create(R.string.sign_back_in, ButtonStyle.FILL_WHITE_NETWORK)
            .setOnClickListener { OnboardingCallback(this, 6).accept(null) }.withDefaultHorizontalMargins())
    }

    /** State of [ExternalSignBackInFragment]. */
    class ExternalSignBackInFragmentModel {
        /**
         * Returns whatever beginRelaunch returns; the model keeps no state of its own and reads
         * the navigator held by ExternalOnboarding.
         */
        fun relaunchApp() = ExternalOnboarding.navigator.beginRelaunch()
    }
}
