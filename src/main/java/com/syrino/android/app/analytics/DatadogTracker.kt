/*
 * Switches Datadog RUM on and off for the whole process. configureAndEnableRUM checks the
 * network's feature flag, copies credentials from AppConfig into shared preferences, then calls
 * enableRUM. On first use enableRUM initializes the SDK from those stored preferences, and on
 * every call it registers a RUM monitor and grants consent. disableRUM stops the session,
 * withdraws consent and deletes the stored credentials, but the SDK stays initialized, so a later
 * enableRUM in the same process skips the credential check and only re-grants consent.
 */
package com.syrino.android.app.analytics

import androidx.compose.runtime.internal.StabilityInferred
import com.datadog.android.Datadog
import com.datadog.android.DatadogSite
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.datadog.android.rum.tracking.MixedViewTrackingStrategy
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.utils.SharedPrefUtil
import timber.log.Timber

@StabilityInferred(parameters = 0)
object DatadogTracker {
  /**
   * Built once when the object is first touched and passed to the single Datadog.initialize call
   * in enableRUM; data is sent to the US1 site.
   */
  private val rumConfiguration: Configuration = Configuration
    .Builder(
      true,
      true,
      true,
      true
    )
    .useSite(DatadogSite.US1)
    .trackInteractions()
    .trackLongTasks()
    .useViewTrackingStrategy(
      MixedViewTrackingStrategy(
        true
      )
    )
    .build()
  /**
   * Null until enableRUM has run; kept so disableRUM can stop the session of the last monitor
   * built.
   */
  private var currentRumMonitor: RumMonitor? = null

  @JvmStatic
  fun disableRUM() {
    currentRumMonitor?.stopSession()

    // If the SDK was never initialized, only the log line below runs.
    if (Datadog.isInitialized()) {
      Datadog.setTrackingConsent(TrackingConsent.NOT_GRANTED)

      // With these keys gone, a new process cannot initialize the SDK until configureAndEnableRUM
      // writes them again.
      SharedPrefUtil.removeValue("pref_datadog_app_id")
      SharedPrefUtil.removeValue("pref_datadog_client_token")

      Timber.d("Datadog SDK (Partially) Shut Down!")
    }

    Timber.d("Datadog RUM Disabled!")
  }

  @JvmStatic
  fun enableRUM() {
    // Initialization happens at most once per process; later calls go straight to building a
    // monitor.
    if (!Datadog.isInitialized()) {
      val datadogAppId = SharedPrefUtil.getString("pref_datadog_app_id")
      val datadogClientToken = SharedPrefUtil.getString("pref_datadog_client_token")

      // Returns before any monitor is built, so currentRumMonitor and consent are left as they
      // were.
      if (datadogAppId.isBlank() || datadogClientToken.isBlank()) {
        Timber.d("No Datadog Credentials Found. Skipping Initialization.")
        return
      }

      val credentials = Credentials(
        clientToken = datadogClientToken,
        envName = "production",
        variant = "brandedVariant",
        rumApplicationId = datadogAppId,
        serviceName = "speckle-app",
      )

      Datadog.initialize(
        context = MBApplication.getContext(),
        credentials = credentials,
        configuration = rumConfiguration,
        trackingConsent = TrackingConsent.GRANTED,
      )

      Timber.d("Datadog SDK Initialized! High Five!")
    }

    val rumMonitor = RumMonitor.Builder().build()

    GlobalRum.registerIfAbsent(rumMonitor)
    currentRumMonitor = rumMonitor

    // Also undoes a NOT_GRANTED set by disableRUM on an already initialized SDK.
    Datadog.setTrackingConsent(TrackingConsent.GRANTED)

    Timber.d("Datadog RUM Enabled!")
  }

  fun configureAndEnableRUM(network: Network) {
    with(network) {
      if (!isFeatureFlagEnabled(FeatureFlag.DATADOG_RUM)) {
        return
      }

      // When either AppConfig value is blank, the preferences are left untouched and enableRUM
      // uses whatever was stored earlier, if anything.
      if (AppConfig.dataDogAppID.isNotBlank() && AppConfig.dataDogClientToken.isNotBlank()) {
        Timber.d("Writing Datadog Credentials to Shared Preferences...")

        SharedPrefUtil.putString("pref_datadog_app_id", AppConfig.dataDogAppID)
        SharedPrefUtil.putString("pref_datadog_client_token", AppConfig.dataDogClientToken)
      }

      enableRUM()
    }
  }
}
