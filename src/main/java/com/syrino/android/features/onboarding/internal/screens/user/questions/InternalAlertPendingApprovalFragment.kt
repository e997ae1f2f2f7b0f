/*
 * Builds the pending-approval screen from its model and ties the model's realtime listening to the
 * view's lifetime. Three components are added in a fixed order (message, Continue, Cancel), spaced
 * by top margins. The model starts listening once the view exists and stops before the view is
 * torn down.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import android.os.Bundle
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.ui.components.TextComponent

/** Shows a join request waiting for the host: the status message, Continue once approved, Cancel; listens for the answer while shown. */
class InternalAlertPendingApprovalFragment : BaseInternalOnboardingFragment<InternalAlertPendingApprovalFragmentModel>() {
    override fun onSetupViewModel() = InternalAlertPendingApprovalFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent(viewModel.messageModel).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_16dp))
        addBodyComponent(ButtonComponent(viewModel.continueButton).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_24dp))
        addBodyComponent(ButtonComponent(viewModel.cancelButton).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_8dp))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super. Each created view registers once, and the paired call in
        // onDestroyView undoes it.
        viewModel.startListening()
    }

    override fun onDestroyView() {
        // Unregistered before super tears the view down, so no host answer is processed for a view
        // that is going away.
        viewModel.stopListening()
        super.onDestroyView()
    }
}
