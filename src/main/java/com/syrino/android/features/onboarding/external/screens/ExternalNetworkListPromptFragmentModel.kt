package com.syrino.android.features.onboarding.external.screens

import android.text.InputType
import app.callbacks.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

/**
 * The first step of finding one's networks: the email address their list is sent to. Next
 * (DispatchConsumer 8) takes a valid address on to sending, else refuses it under the field.
 */
class ExternalNetworkListPromptFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.NETWORK_LIST_PROMPT

    val titleViewModel: TextModel = TextModel().setText(R.string.find_your_networks)
        .setStyle(TextStyle.TEXT_STYLE_2_WHITE_BOLD)

    val emailEditModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.email_hint)
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        setInputText(MNString.fromString(ExternalOnboarding.userCredentials.email))
    }

    /** Shows under the email field that the address is not valid. */
    fun showEmailError() = emailEditModel.run {
        setHasError(true)
        setLeftMessageText(MNString.fromStringRes(R.string.error_email_invalid))
        markPropertyChanged("LEFT_MESSAGE")
    }

    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.apply {
        setOnNextClickHandler { DispatchConsumer(8, this@ExternalNetworkListPromptFragmentModel, subscriptionHandler).accept(this) }
    }
}
