/*
 * Holds the state of the network-naming step: a title, an empty name field, and the base footer
 * with changes. Next starts hidden. When pressed, it hands the footer model to a dispatch consumer
 * that gets this model as context. handler and goForward expose the subscription handler and the
 * strategy's advance to that outside code.
 */
package com.syrino.android.features.onboarding.external.screens

import app.callbacks.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

/**
 * The step naming a network being created: a title, the name field, and a Next button that comes
 * in once the screen settles and creates the network (DispatchConsumer 9).
 */
class ExternalNetworkNameFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    override val screen = ExternalOnboardingScreen.NETWORK_NAME

    val titleViewModel: TextModel = TextModel().setText(R.string.external_network_name_title)
        .setStyle(TextStyle.TEXT_STYLE_2_WHITE_BOLD)

    /**
     * Only a hint is set, so the field starts empty.
     */
    val nameEditModel = EditModel().apply { hintText = MNString.fromStringRes(R.string.external_network_name_hint) }

    /**
     * Public view of the protected subscriptionHandler, for code outside the model.
     */
    val handler get() = subscriptionHandler

    /**
     * Advances the running strategy from this step.
     */
    fun goForward() = strategy.goForward()

    /**
     * super.footerModel may be null; in that case no footer exists and none of these settings
     * apply.
     */
    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.apply {
        isNextButtonVisible = false
        // Inside apply, this is the footer model, so it is both the consumer's first argument and
        // what accept receives.
        setOnNextClickHandler { DispatchConsumer(9, this, this@ExternalNetworkNameFragmentModel).accept(this) }
    }
}
