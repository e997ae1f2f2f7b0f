package com.syrino.android.features.onboarding.external.screens

import app.callbacks.dispatch.SwitchedAction
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** The onboarding step where the person picks the categories describing their network. */
class ExternalNetworkCategoryFragment : FullComponentFragment() {
    val viewModel = ExternalNetworkCategoryFragmentModel()
    val recyclerComponent = RecyclerComponent(RecyclerModel())

    // A spinner first; once the body is laid out it is swapped for the category list.
    override fun onSetupComponents() {
        val placeholder = PlaceholderComponent.whiteSpinnerPlaceholder()
        addBodyComponent(placeholder)
        post(SwitchedAction(26, this, placeholder))
        viewModel.footerModel?.let { addFooterComponent(ExternalOnboardingFooterComponent(it)) }
    }
}
