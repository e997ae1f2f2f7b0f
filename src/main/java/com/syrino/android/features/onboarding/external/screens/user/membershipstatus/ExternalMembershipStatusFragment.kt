/*
 * Lets the base onboarding fragment run its setup, then adds one
 * ExternalMembershipStatusStepComponent for each entry in the model's steps list. Each entry's
 * done flag goes into the row model. The step object itself is handed to OnboardingCallback 16
 * when the row is tapped.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import app.onboarding.callbacks2.OnboardingCallback
import com.syrino.android.R
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepComponent
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepModel

/** Shows [ExternalMembershipStatusFragmentModel]'s steps, one row each; tapping a row runs its step (OnboardingCallback 16). */
class ExternalMembershipStatusFragment : BaseExternalOnboardingComponentFragment<ExternalMembershipStatusFragmentModel>() {
    /**
     * The fragment serves as the model's SubscriptionHandler, and the model builds its steps while
     * it is being constructed.
     */
    override fun onSetupViewModel() = ExternalMembershipStatusFragmentModel(this)

    override fun onSetupComponents() {
        // Runs first, so the base fragment's own components come before the step rows.
        super.onSetupComponents()
        // Rows are added once, so their done states reflect the moment the model was made; nothing
        // here rebuilds them.
        viewModel.steps.forEach { (step, done) ->
            val row = ExternalMembershipStatusStepModel(step.title, done).apply { onClickHandler = { OnboardingCallback(step, 16).accept(null) } }
            addBodyComponent(ExternalMembershipStatusStepComponent(row).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_16dp))
        }
    }
}
