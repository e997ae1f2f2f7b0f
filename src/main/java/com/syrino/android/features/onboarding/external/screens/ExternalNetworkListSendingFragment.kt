package com.syrino.android.features.onboarding.external.screens

import app.session.callbacks.SessionResultConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The step shown while the API is asked to email the person the list of their networks: once it
 * has, [performOutro] moves on ("Email sent"); a refusal (SessionResultConsumer 8) is shown and
 * the person is back at the address.
 */
class ExternalNetworkListSendingFragment : FullComponentFragment() {

    override fun onSetupComponents() {
        addBodyComponent(PlaceholderComponent.whiteSpinnerPlaceholder())
        addBodyComponent(TextComponent(TextModel().setText(R.string.sending_network_list)).withDefaultHorizontalMargins())
        val refused = SessionResultConsumer(8, MNConsumer { error ->
            DialogUtil.showError(error as CommandError)
            ExternalOnboarding.navigator.goBack()
        })
        NetworkPresenter.requestNetworkList(this, ExternalOnboarding.userCredentials.email, { performOutro() }, refused::accept)
    }

    /** The request is sent: the strategy goes on to its next step. */
    fun performOutro() {
        if (isAdded) ExternalOnboarding.navigator.currentStrategy.goForward()
    }
}
