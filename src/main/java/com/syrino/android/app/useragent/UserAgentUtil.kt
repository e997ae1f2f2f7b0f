/*
 * Builds user-agent header strings from the app version, build number, package name, an app-type
 * header value and the Android release, and holds the header key names used alongside them.
 * USER_AGENT_REST is built once, when the object is first accessed. The WebView variant is rebuilt
 * on every call and added after the WebView's existing agent.
 */
package com.syrino.android.app.useragent

import android.os.Build
import android.webkit.WebView
import com.syrino.android.app.managers.AppUtil
import client.PresenceDataChangedHandler

object UserAgentUtil {

    const val KEY_USER_AGENT = "User-Agent"
    const val KEY_ACCEPT = "Accept"
    const val KEY_AUTHORIZATION = "Authorization"

    /**
     * Computed once during object initialization, so it keeps the version data read at that moment
     * for the rest of the process.
     */
    val USER_AGENT_REST = buildUserAgent(PresenceDataChangedHandler.REST)

    private fun buildUserAgent(
        appType: PresenceDataChangedHandler
    ): String {
        val version = AppUtil.getVersion()
        val buildNumber = AppUtil.getBuildNumber()
        val packageName = AppUtil.getPackageName()
        val extra = appType.headerValue()
        val androidVersion = Build.VERSION.RELEASE

        // Example: version 1.2 and build 34 give "Mighty App/1.2 Build 34 (pkg; extra; Android
        // Version 14)".
        return buildString {
            append("Mighty App/")
            append(version)
            append(" Build ")
            append(buildNumber)
            append(" (")
            append(packageName)
            append("; ")
            append(extra)
            append("; ")
            append("Android Version ")
            append(androidVersion)
            append(")")
        }
    }

    /**
     * Appends the app's user agent to the WebView settings.
     *
     * @param[view] used to apply the custom settings
     *
     */
    @JvmStatic
    fun setWebUIUserAgent(
        view: WebView
    ){
        view.settings.run {
            // Appends rather than replaces, so the WebView's default agent stays first, and each
            // further call on the same view adds another copy.
            userAgentString =
                userAgentString + " " + buildUserAgent(
                    PresenceDataChangedHandler.WEBUI
                )
        }
    }
}
