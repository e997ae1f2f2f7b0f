/*
 * Builds fragment lifecycle callbacks for Datadog RUM view tracking, and invoke makes the class
 * usable as a no-argument function. Each branch fetches the RUM feature from the global SDK core
 * and wraps the strategy in an ArgumentsAttributeMapper with the matching mode. It then passes
 * that mapper, the matching component predicate and the global RUM monitor to the callbacks. The
 * file-level suppression lets it reach internal Datadog types and members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.rum.fragments

import android.app.Activity
import android.os.Build
import com.datadog.android.Datadog
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.internal.monitor.AdvancedRumMonitor
import com.datadog.android.rum.internal.monitor.NoOpAdvancedRumMonitor
import com.datadog.android.rum.internal.tracking.AndroidXFragmentLifecycleCallbacks
import com.datadog.android.rum.internal.tracking.FragmentLifecycleCallbacks
import com.datadog.android.rum.internal.tracking.NoOpFragmentLifecycleCallbacks
import com.datadog.android.rum.internal.tracking.OreoFragmentLifecycleCallbacks
import com.datadog.android.rum.tracking.FragmentViewTrackingStrategy
import com.datadog.android.v2.core.DatadogCore

/**
 * Creates the fragment lifecycle callbacks. Mode 0 builds them for AndroidX fragments,
 * any other mode for framework fragments, which are only tracked from Android O on.
 * Without a RUM feature the no-op callbacks are returned.
 */
class TrackingCallbacksFactory(
    private val strategy: FragmentViewTrackingStrategy,
    private val mode: Int
) : Function0<FragmentLifecycleCallbacks<*>> {

    fun createCallbacks(): FragmentLifecycleCallbacks<*> {
        return when (mode) {
            0 -> {
                // The safe cast gives null when the global core is not a DatadogCore, and that
                // also leads to the no-op callbacks.
                val rumFeature = (Datadog.globalSdkCore as? DatadogCore)?.rumFeature
                if (rumFeature != null) {
                    // The global monitor is passed again as the advanced monitor when it
                    // implements AdvancedRumMonitor, and otherwise a no-op advanced monitor is
                    // used.
                    AndroidXFragmentLifecycleCallbacks(
                        ArgumentsAttributeMapper(strategy, 0),
                        strategy.supportFragmentComponentPredicate,
                        rumFeature = rumFeature,
                        rumMonitor = GlobalRum.get(),
                        advancedRumMonitor = GlobalRum.get() as? AdvancedRumMonitor
                            ?: NoOpAdvancedRumMonitor(),
                    )
                } else {
                    NoOpFragmentLifecycleCallbacks<Activity>()
                }
            }
            else -> {
                val rumFeature = (Datadog.globalSdkCore as? DatadogCore)?.rumFeature
                // Below API 26, framework fragments get no-op callbacks even when RUM is enabled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && rumFeature != null) {
                    OreoFragmentLifecycleCallbacks(
                        ArgumentsAttributeMapper(strategy, 1),
                        strategy.defaultFragmentComponentPredicate,
                        rumFeature = rumFeature,
                        rumMonitor = GlobalRum.get(),
                        advancedRumMonitor = GlobalRum.get() as? AdvancedRumMonitor
                            ?: NoOpAdvancedRumMonitor(),
                    )
                } else {
                    NoOpFragmentLifecycleCallbacks<Activity>()
                }
            }
        }
    }

    /**
     * Delegates to createCallbacks, so the class can serve as a Function0 factory.
     */
    override fun invoke(): FragmentLifecycleCallbacks<*> = createCallbacks()
}
