package com.syrino.android.presenters.utils

import com.datadog.android.rum.GlobalRumMonitor
import com.datadog.android.rum.RumErrorSource
import timber.log.Timber

/**
 * Logs faults that should reach the server: written to the local log and reported as a RUM error
 * (a no-op monitor when RUM is off), tagged with its [Label].
 */
object Log {

    /** What kind of fault an entry reports. */
    enum class Label {
        UNEXPECTED_FAULT
    }

    @JvmStatic
    fun toServer(label: Label, message: String) {
        Timber.e("[%s] %s", label.name, message)
        GlobalRumMonitor.get().addError(message, RumErrorSource.LOGGER, null, mapOf("label" to label.name))
    }
}
