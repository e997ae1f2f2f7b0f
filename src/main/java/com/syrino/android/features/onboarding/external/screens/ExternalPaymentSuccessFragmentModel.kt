/*
 * Supplies the payment success screen's title text and spinner model, and gives the screen no
 * header or footer. The title is chosen by whether the onboarding plan is token gated. The spinner
 * starts spinning as soon as the model is built.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

class ExternalPaymentSuccessFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    //region Models
    val titleViewModel: TextModel = TextModel().apply {
        // message is a getter with no backing field, so reading it here, before its declaration,
        // still works. It is read only once, so the title keeps that text.
        setText(message)
            setStyle(TextStyle.TEXT_STYLE_2_WHITE_REGULAR)
    }

    val spinnerViewModel: FancySpinnerModel = run {
        val fancyViewModel = FancySpinnerModel()

        fancyViewModel.spin()
        // The spinner stops only when it enters its checked state, and nothing in this model
        // triggers that state.
        fancyViewModel.setOnEnteredCheckedStateHandler {
            fancyViewModel.stopSpinning()
        }

        fancyViewModel
    }

    //endregion

    //region Data

    override val headerModel: ExternalOnboardingHeaderModel?
        get() = null

    override val screen = ExternalOnboardingScreen.PAYMENT_SUCCESS

    override val footerModel: ExternalOnboardingFooterModel?
        get() = null

    //endregion

    //region Getters
    val message: MNString
        get() = if (ExternalOnboarding.userCredentials.plan.isTokenGated)
            MNString.fromStringRes(R.string.thank_you_for_joining)
        else
            MNString.fromStringRes(R.string.thank_for_purchase)

    //endregion
}
