/*
 * Checks both user agents that UserAgentUtil builds: the REST agent is the app name and version
 * followed by a tail with build, package and Android release tagged REST, and setWebUIUserAgent
 * appends the same text, tagged WebUI, to the WebView's existing agent.
 */
package com.syrino.android.app.useragent

import android.os.Build
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserAgentUtilTest {

    @Test
    fun restAgentNamesTheAppAndTheWebViewAgentIsExtendedWithTheWebUiOne() {
        val tail = "Build 501643 (com.syrino.xplrclub; %s; Android Version ${Build.VERSION.RELEASE})"
        assertEquals("Mighty App/8.150.1 " + tail.format("REST"), UserAgentUtil.USER_AGENT_REST)

        val view = WebView(ApplicationProvider.getApplicationContext())
        val before = view.settings.userAgentString
        UserAgentUtil.setWebUIUserAgent(view)
        assertEquals("$before Mighty App/8.150.1 " + tail.format("WebUI"), view.settings.userAgentString)
    }
}
