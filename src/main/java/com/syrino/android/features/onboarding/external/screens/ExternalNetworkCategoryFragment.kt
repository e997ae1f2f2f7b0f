package com.syrino.android.features.onboarding.external.screens

import app.callbacks.DispatchConsumer
import app.callbacks.dispatch.SwitchedAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** The onboarding step where the person picks the categories describing their network (those the API offers). */
class ExternalNetworkCategoryFragment : FullComponentFragment() {
    val viewModel = ExternalNetworkCategoryFragmentModel()
    val recyclerComponent = RecyclerComponent(RecyclerModel())

    // A spinner first; once the body is laid out it is swapped for the category list.
    override fun onSetupComponents() {
        val placeholder = PlaceholderComponent.whiteSpinnerPlaceholder()
        addBodyComponent(placeholder)
        post(SwitchedAction(26, this, placeholder))
        // The categories come from the API's onboarding data (DispatchConsumer 6); the list shows them once loaded.
        NetworkPresenter.getOnboardingData(this, "creator",
            DispatchConsumer(6, ExternalOnboarding.networkRegistration, MNAction { recyclerComponent.model.adapter?.notifyDataSetChanged() }),
            { DialogUtil.showError(it) })
        viewModel.footerModel?.let { addFooterComponent(ExternalOnboardingFooterComponent(it)) }
    }
}
