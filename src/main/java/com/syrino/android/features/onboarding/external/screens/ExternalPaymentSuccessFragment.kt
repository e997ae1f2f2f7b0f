/*
 * Shows a centered spinner above a thank-you line after a payment, then closes the screen shortly
 * after it resumes. Both components are built from view models held by
 * ExternalPaymentSuccessFragmentModel, and the spinner is kept so that spinnerComponent can hand
 * it out.
 */
package com.syrino.android.features.onboarding.external.screens

import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.ui.components.TextComponent

class ExternalPaymentSuccessFragment : BaseExternalOnboardingComponentFragment<ExternalPaymentSuccessFragmentModel>() {
    private lateinit var spinner: FancySpinnerComponent
    val spinnerComponent get() = spinner

    override fun onResume() {
        super.onResume()
        // Each resume schedules finish again after the 1000 delay, without checking the spinner's
        // state.
        runWithDelay(::finish, 1000)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        withBodyCenterGravity()
        spinner = FancySpinnerComponent(viewModel.spinnerViewModel).also {
            addBodyComponent(it)
        }
        addBodyComponent(TextComponent(viewModel.titleViewModel).apply {
            withTopPaddingRes(R.dimen.pixel_35dp)
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
        })
    }

    override fun onSetupViewModel() = ExternalPaymentSuccessFragmentModel(this)

    override fun canBodyScroll() = false

}
