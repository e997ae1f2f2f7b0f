/*
 * Builds the network-list email step from its model. The base class's setup runs first, then the
 * title and the email field are added to the body, in that order.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.TextComponent

/** Shows [ExternalNetworkListPromptFragmentModel]: a title and the email field, then Back / Next. */
class ExternalNetworkListPromptFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkListPromptFragmentModel>() {

    /**
     * The new model gets this fragment as its subscription handler.
     */
    override fun onSetupViewModel() = ExternalNetworkListPromptFragmentModel(this)

    override fun onSetupComponents() {
        // Must stay first so the base setup precedes the body components.
        super.onSetupComponents()
        addBodyComponent(TextComponent(viewModel.titleViewModel).withDefaultHorizontalMargins())
        addBodyComponent(EditComponent(viewModel.emailEditModel).withDefaultHorizontalMargins())
    }
}
