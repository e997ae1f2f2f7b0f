package com.syrino.android.app.analytics

import com.datadog.android.Datadog
import com.datadog.android.privacy.TrackingConsent
import com.syrino.android.models.utils.SharedPrefUtil
import timber.log.Timber

/**
 * Turns Datadog RUM off when a session ends. (The first commit's DatadogTracker.kt, which also
 * sets RUM up, is written against Datadog 1.x and stays pending; this is its sign-out half on 2.x.)
 */
object DatadogTracker {
    @JvmStatic
    fun disableRUM() {
        // The SDK stays initialized; only consent is withdrawn and the stored credentials cleared.
        if (Datadog.isInitialized()) {
            Datadog.setTrackingConsent(TrackingConsent.NOT_GRANTED)
            SharedPrefUtil.removeValue("pref_datadog_app_id")
            SharedPrefUtil.removeValue("pref_datadog_client_token")
            Timber.d("Datadog SDK (Partially) Shut Down!")
        }
        Timber.d("Datadog RUM Disabled!")
    }
}
