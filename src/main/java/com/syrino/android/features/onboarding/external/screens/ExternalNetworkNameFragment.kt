/*
 * Builds the network-naming step. After the base setup, the body gets the model's title and name
 * field, and a dispatch is scheduled for later.
 */
package com.syrino.android.features.onboarding.external.screens

import app.dispatch2.DispatchRunnable
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.TextComponent

/** Shows [ExternalNetworkNameFragmentModel] (title, name field); its Next button fades in a moment after the screen opens (DispatchRunnable 14). */
class ExternalNetworkNameFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkNameFragmentModel>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent(viewModel.titleViewModel).withDefaultHorizontalMargins())
        addBodyComponent(EditComponent(viewModel.nameEditModel).withDefaultHorizontalMargins())
        // The runnable fires 500 ms after setup. Until then Next stays hidden, because the footer
        // model starts with isNextButtonVisible = false.
        runWithDelay(DispatchRunnable(this, 14), 500L)
    }

    /**
     * The fragment passes itself to the model as its subscription handler.
     */
    override fun onSetupViewModel() = ExternalNetworkNameFragmentModel(this)
}
