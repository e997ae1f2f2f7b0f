package com.syrino.android.features.onboarding.external

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.ui.components.TextComponent

/**
 * An onboarding alert: section title and description in the body, the call-to-action buttons and
 * any informer note in the footer. Its model comes from the strategy for the step on screen.
 */
open class BaseExternalAlertFragment : BaseExternalOnboardingComponentFragment<BaseExternalAlertFragmentModel>() {

    override fun onSetupViewModel() =
        strategy.createViewModel(this, strategy.currentScreen!!) as BaseExternalAlertFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(TextComponent.create(viewModel.sectionTitle, TextStyle.TEXT_STYLE_2_WHITE_BOLD))
        addBodyComponent(TextComponent.create(viewModel.sectionDescription, TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
            .withTopMarginRes(R.dimen.pixel_8dp))
    }

    override fun onSetupFooterComponents() {
        super.onSetupFooterComponents()
        listOfNotNull(viewModel.primaryCallToActionModel, viewModel.secondaryCallToActionModel).forEach { addFooterComponent(button(it)) }
    }

    private fun button(action: ExternalCallToActionModel) = ButtonComponent(ButtonModel().apply {
        buttonText = action.title
        setOnClickHandler { action.onClick() }
    }).withBottomMarginRes(R.dimen.pixel_8dp)

    /** Aligns the informer notes under the buttons ([android.view.Gravity] flags). */
    fun withInformerHorizontalAlignment(gravity: Int) {
        footerContainer.gravity = gravity
    }
}
