package com.syrino.android.features.web3.screens

import app.onboarding.callbacks2.AccessCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/** The wallet-confirmation step: checks that the chosen wallet grants access before going on. */
class ExternalWalletConfirmationModel(handler: SubscriptionHandler) : ExternalOnboardingFragmentModel(handler) {

    /**
     * Asks the server whether the chosen wallet holds the access token; [callback] hears the answer
     * (and runs [onGranted] when it is yes). With no wallet chosen access is refused at once.
     */
    fun beginAccess(handler: SubscriptionHandler, onGranted: MNAction, callback: AccessCallback) {
        val wallet = ExternalOnboarding.userCredentials.selectedWallet
        Timber.d("Checking access of wallet %s (then %s)", wallet?.address, onGranted)
        if (wallet == null) return callback.accept(false)
        NetworkPresenter.checkWalletAccess(handler, wallet.address, callback)
    }
}
