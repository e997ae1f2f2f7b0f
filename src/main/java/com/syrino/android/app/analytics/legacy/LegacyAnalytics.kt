package com.syrino.android.app.analytics.legacy

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.network.NetworkPresenter
import timber.log.Timber

/** The app's older analytics calls, recorded in the server's event log. */
object LegacyAnalytics {

    /** Records that the screen called [screenName] was viewed ("viewed <screen>"). */
    @JvmStatic
    fun sendGAScreen(screenName: String) {
        val event = EventLogBody.Event("viewed $screenName", "viewed", "screen", screenName, null, null, null)
        NetworkPresenter.createEventLog(EventLogBody(event), { }, { Timber.w("Screen view not logged: ${it.message}") })
    }
}
