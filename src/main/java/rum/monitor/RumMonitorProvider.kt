/*
 * Returns the global RUM monitor as an AdvancedRumMonitor. When the global monitor does not
 * implement that interface, it logs a user-facing warning and falls back to a no-op monitor, so
 * callers always get a usable instance.
 */
package rum.monitor

import com.datadog.android.core.internal.utils.getInternalLogger
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.internal.monitor.AdvancedRumMonitor
import com.datadog.android.rum.internal.monitor.NoOpAdvancedRumMonitor
import com.datadog.android.v2.api.InternalLogger
import java.util.Locale

object RumMonitorProvider : () -> AdvancedRumMonitor {
    override fun invoke(): AdvancedRumMonitor =
        when (val monitor = GlobalRum.get()) {
            is AdvancedRumMonitor -> monitor
            else -> {
                getInternalLogger().log(
                    level = InternalLogger.Level.WARN,
                    target = InternalLogger.Target.USER,
                    "Cannot enable RUM debugging, because global RUM monitor doesn't implement %s".format(
                        Locale.US,
                        AdvancedRumMonitor::class.qualifiedName
                    )
                )

                // Each call that reaches this branch logs the warning again and creates a new
                // no-op instance.
                NoOpAdvancedRumMonitor()
            }
        }
}
