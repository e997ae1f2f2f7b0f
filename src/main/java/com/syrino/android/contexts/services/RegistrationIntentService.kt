package com.syrino.android.contexts.services

import com.syrino.android.models.utils.SharedPrefUtil

/**
 * Keeps this device's push (FCM) registration: the token the app last registered with the server,
 * stored on the device so a later launch knows whether it must register again.
 */
class RegistrationIntentService {
    companion object {
        private const val PREF_TOKEN = "pref_fcm_token"

        /** Stores [token] as the device's push token; an empty token means not registered. */
        @JvmStatic
        fun storeToken(token: String) = SharedPrefUtil.putString(PREF_TOKEN, token)
    }
}
