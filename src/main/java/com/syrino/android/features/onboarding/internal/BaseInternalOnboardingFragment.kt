/*
 * Base for in-app onboarding step fragments. onCreate asks the subclass for its model, and
 * onSetupComponents turns that model's header and footer models into text components.
 */
package com.syrino.android.features.onboarding.internal

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** An in-app onboarding step built from components: its model's header on top, its Back footer below; subclasses add the body. */
abstract class BaseInternalOnboardingFragment<M : BaseInternalOnboardingFragmentModel> : FullComponentFragment() {
    lateinit var viewModel: M
        private set

    abstract fun onSetupViewModel(): M

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is created here so that onSetupComponents can read it; reading the lateinit
        // viewModel before it is set throws.
        viewModel = onSetupViewModel()
    }

    override fun onSetupComponents() {
        // The header gets a 56dp top margin, and the footer gets 16dp above and below.
        addHeaderComponent(TextComponent(viewModel.headerModel).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_56dp))
        addFooterComponent(TextComponent(viewModel.footerModel).withDefaultHorizontalMargins().withVerticalMarginRes(R.dimen.pixel_16dp))
    }
}
