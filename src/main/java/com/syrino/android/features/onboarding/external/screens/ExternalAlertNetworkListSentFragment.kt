/*
 * Lays out the alert that follows the network-list request. It gets its model from the strategy,
 * hides the header, adds three bulleted instruction rows to the body, and adds a centered HTML
 * footnote to the footer. The footer reads its HTML from the model, so onSetupViewModel must have
 * produced an ExternalAlertNetworkListSentFragmentModel before the footer is set up.
 */
package com.syrino.android.features.onboarding.external.screens

import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel

class ExternalAlertNetworkListSentFragment
    : BaseExternalAlertFragment()
{
    // The cast throws if the strategy returns any other model type for ALERT_NETWORK_LIST.
    override fun onSetupViewModel() =
        strategy.createViewModel(this, ExternalOnboardingScreen.ALERT_NETWORK_LIST) as ExternalAlertNetworkListSentFragmentModel

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // This runs after the base setup so that the base header exists before it is hidden. A
        // null header is skipped by the safe call.
        headerComponent?.invisible()

        // Each bullet label is resolved from a string resource against viewContext, which must be
        // non-null here or the !! throws. All three rows use the same style, 6.
        addBodyComponent(
            BulletTextComponent(
                BulletTextModel().setText(R.string.find_your_networks_instruction_1)
                    .setBullet(MNString.fromStringRes(R.string.list_item_1).get(viewContext!!))
        ).setStyle(6))

        addBodyComponent(
            BulletTextComponent(
                BulletTextModel().setText(R.string.find_your_networks_instruction_2)
                    .setBullet(MNString.fromStringRes(R.string.list_item_2).get(viewContext!!))
            ).setStyle(6))

        addBodyComponent(
            BulletTextComponent(
                BulletTextModel().setText(R.string.find_your_networks_instruction_3)
                    .setBullet(MNString.fromStringRes(R.string.list_item_3).get(viewContext!!))
            ).setStyle(6))
    }

    override fun onSetupFooterComponents()
    {
        super.onSetupFooterComponents()

        val component = TextComponent(
                TextModel().apply {
                    setTextAsHtml((viewModel as ExternalAlertNetworkListSentFragmentModel).informerTextHtml)
                    // Links in the footnote keep their own colour instead of taking it from the
                    // theme.
                    setUseThemeForLinks(false)
                    setStyle(TextStyle.FOOTNOTE)
                }
        )
        component.withBottomMarginRes(R.dimen.pixel_16dp)
        // The informer area is centered horizontally before the footnote component is added to it.
        withInformerHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
        addFooterComponent(component)
    }
}
