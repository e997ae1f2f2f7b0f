package com.syrino.android.app.utils

import com.google.firebase.perf.metrics.Trace
import timber.log.Timber

/** Firebase Performance monitors (traces) the app runs, by name; a cancelled one is dropped unreported. */
object FirebaseUtils {
    private val monitors = mutableMapOf<String, Trace>()

    @JvmStatic
    fun cancelMonitor(name: String) {
        if (monitors.remove(name) != null) Timber.d("Cancelled monitor $name")
    }
}
