package com.syrino.android.app.analytics.legacy

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.network.NetworkPresenter
import timber.log.Timber

/** The older analytics calls (category, action, label), logged in the server's event log like the newer events. */
object LegacyAnalytics {
    @JvmStatic
    fun sendGAEvent(category: String, action: String, label: String) {
        val event = EventLogBody.Event(category, action, label, null, null, null, null)
        NetworkPresenter.createEventLog(EventLogBody(event), { Timber.d("Logged %s/%s/%s", category, action, label) }) {
            Timber.w("Could not log %s: %s", label, it.message)
        }
    }
}
