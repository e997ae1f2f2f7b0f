package com.syrino.android.features.onboarding.external.screens

import android.view.Gravity
import app.dispatch2.DispatchRunnable
import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.TextComponent

/**
 * Transition screen showing welcome and name lines, a spinner and the new network name, then
 * moving on and clearing the onboarding's credentials once data is fetched.
 */
class ExternalRaiseCurtainFragment : BaseExternalOnboardingComponentFragment<ExternalRaiseCurtainFragmentModel>() {
    lateinit var spinner: FancySpinnerComponent

    override fun onResume() {
        super.onResume()
        // Fetches on every resume; once fetched, DispatchRunnable 16 moves on and clears the onboarding's
        // credentials, so returning here starts another fetch.
        viewModel.fetchData(this) { if (isAdded) DispatchRunnable(this, 16).run() }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        withBodyCenterGravity()
        addBodyComponent(TextComponent(viewModel.welcomeViewModel).apply {
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
        })
        addBodyComponent(TextComponent(viewModel.nameViewModel).apply {
            withTopMarginRes(R.dimen.pixel_4dp)
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
        })
        spinner = FancySpinnerComponent(viewModel.spinnerViewModel).apply {
            withTopMarginRes(R.dimen.pixel_75dp)
            withBottomMarginRes(R.dimen.pixel_75dp)
        }.also {
            addBodyComponent(it)
        }
        addBodyComponent(TextComponent(viewModel.subtitleViewModel).apply {
            withTopMarginRes(R.dimen.pixel_20dp)
            withHorizontalMarginsRes(R.dimen.pixel_20dp)
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
        })
        addBodyComponent(TextComponent(viewModel.newNetworkName).apply {
            withHorizontalMarginsRes(R.dimen.pixel_20dp)
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
        })

        // Runs after every text component is added, so each one shows the model's current text.
        viewModel.refreshTextViews()
    }

    override fun onSetupViewModel() = ExternalRaiseCurtainFragmentModel(this)

    override fun canBodyScroll() = false

}
