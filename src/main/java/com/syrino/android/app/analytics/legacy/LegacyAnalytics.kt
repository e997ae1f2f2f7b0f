package com.syrino.android.app.analytics.legacy

import com.datadog.android.rum.GlobalRumMonitor
import com.datadog.android.rum.RumActionType
import timber.log.Timber

/** The app's older analytics calls: screens reported by name to the RUM monitor. */
object LegacyAnalytics {

    /** Reports that the screen [name] was shown. */
    @JvmStatic
    fun sendGAScreen(name: String) {
        Timber.d("Screen shown: %s", name)
        GlobalRumMonitor.get().addAction(RumActionType.CUSTOM, "screen $name", emptyMap())
    }
}
