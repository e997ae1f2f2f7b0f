package com.syrino.android.features.web3.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.fragments.MBFragment

/** Onboarding step confirming the wallet a member connected; its [viewModel] moves the onboarding on. */
class ExternalWalletConfirmationFragment : MBFragment() {
    val viewModel: ExternalOnboardingFragmentModel = ExternalWalletConfirmationModel(this)

    /** Confirm: SwitchActionConsumer 19 checks the wallet's access; once granted the web3 tail goes on (InternalPaidTailWeb3Strategy). */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).also { root ->
            root.addView(LegacyButtonComponent.create(R.string.confirm, ButtonStyle.FILL_WHITE_NETWORK)
                .setOnClickListener { SwitchActionConsumer(this, 19).accept(MNAction { InternalOnboarding.navigator.goForward() }) }.createView(root))
        }
}
