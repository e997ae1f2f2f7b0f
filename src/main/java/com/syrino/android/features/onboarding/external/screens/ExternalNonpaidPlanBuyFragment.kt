/*
 * Lays out the non-paid join step and starts the join when the fragment is created, before its
 * components are set up. The spinner and the thank-you line both come from the model, and the
 * spinner's state follows the join's outcome.
 */
package com.syrino.android.features.onboarding.external.screens

import android.os.Bundle
import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.TextComponent

/** The step joining the network with the non-paid plan chosen: a spinner, checked once joined, and a thank-you line. */
class ExternalNonpaidPlanBuyFragment : BaseExternalOnboardingComponentFragment<ExternalNonpaidPlanBuyFragmentModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // join is called on each onCreate; it returns at once when the credentials hold no bundle.
        viewModel.join(this)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The body is centred so the spinner and text sit mid-screen.
        withBodyCenterGravity()
        addBodyComponent(FancySpinnerComponent(viewModel.spinnerViewModel))
        addBodyComponent(TextComponent(viewModel.titleViewModel).apply {
            withTopPaddingRes(R.dimen.pixel_35dp)
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
        })
    }

    /**
     * The fragment passes itself to the model as its subscription handler.
     */
    override fun onSetupViewModel() = ExternalNonpaidPlanBuyFragmentModel(this)

    /**
     * Body scrolling is off, so the centred spinner and text stay in place.
     */
    override fun canBodyScroll() = false
}
