package com.syrino.android.contexts.services

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.models.utils.SharedPrefUtil

/**
 * Keeps this device's push (FCM) registration: the token the app last registered with the server,
 * stored on the device so a later launch knows whether it must register again.
 */
class RegistrationIntentService {
    companion object {
        private const val PREF_TOKEN = "pref_fcm_token"

        /** The FCM topics the device listens to: app-wide Android pushes and the current network's. */
        @JvmStatic
        val topics: List<String>
            get() = listOf("android", "network_${AppSession.currentNetwork.id}")

        /** Stores [token] as the device's push token; an empty token means not registered. */
        @JvmStatic
        fun storeToken(token: String) = SharedPrefUtil.putString(PREF_TOKEN, token)

        /** Registers [token] with the server; once it is, stores it and runs [onSuccess]. */
        @JvmStatic
        fun updateFCMInstallation(token: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
            NetworkPresenter.createFcmInstallation(null, token, {
                storeToken(token)
                onSuccess.run()
            }, onError)
    }
}
