package com.syrino.android.features.web3.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TalteNorComponent
import com.syrino.android.ui.components.TalteNorModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Onboarding step where a member chooses the crypto wallet that holds a plan's access token. No
 * wallet app can be connected here (its library is not available), so the wallet is a plain stand-in:
 * the typed address, which Connect hands to [SwitchActionConsumer] 18 (stored, Next enabled).
 */
class ExternalSelectWalletFragment : FullComponentFragment() {
    val viewModel: ExternalOnboardingFragmentModel = ExternalSelectWalletModel(this)
    private val addressModel = TalteNorModel().apply { hintText = MNString.fromStringRes(R.string.wallet_address) }

    override fun onSetupComponents() {
        addBodyComponent(TalteNorComponent(addressModel).withDefaultHorizontalMargins())
        addBodyComponent(LegacyButtonComponent.create(R.string.connect_wallet, ButtonStyle.FILL_WHITE_NETWORK).setOnClickListener {
            val address = addressModel.inputText.get(requireContext()).trim()
            if (address.isNotEmpty()) SwitchActionConsumer(this, 18).accept(Wallet(address))
        }.withDefaultHorizontalMargins())
        (viewModel as ExternalSelectWalletModel).footerModel?.let { addFooterComponent(ExternalOnboardingFooterComponent(it)) }
    }
}
