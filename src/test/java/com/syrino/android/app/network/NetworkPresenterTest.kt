/*
 * Two checks on networking helpers: the shared OkHttp client still returns a real 200 response
 * while CommandExecutor's maintenance switch is on, and CurlLogLambda writes each curl line to the
 * Android log at INFO under the tag Curl.
 */
package com.syrino.android.app.network

import android.util.Log
import app.debug.log.CurlLogLambda
import com.syrino.android.R
import com.syrino.android.testing.Servers
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NetworkPresenterTest {

    @Test
    fun releaseClientPassesResponsesThroughEvenWithTheMaintenanceSwitchOn() {
        Servers.start()
        // The switch is static state, so the finally block turns it off again for later tests.
        CommandExecutor.maintenanceModeEnabled = true
        try {
            // The request goes to the app's configured API base, which Servers.start answers.
            val url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "networks/1"
            NetworkPresenter.client.newCall(Request.Builder().url(url).build()).execute().use {
                assertEquals(200, it.code)
                assertTrue(it.body!!.string().contains("\"id\":1"))
            }
        } finally {
            CommandExecutor.maintenanceModeEnabled = false
        }
    }

    @Test
    fun curlLinesAreLoggedAtInfoUnderTheCurlTag() {
        CurlLogLambda("curl -X GET http://127.0.0.1/api/networks/1")
        val entry = ShadowLog.getLogsForTag("Curl").single()
        assertEquals(Log.INFO, entry.type)
        assertEquals("curl -X GET http://127.0.0.1/api/networks/1", entry.msg)
    }
}
