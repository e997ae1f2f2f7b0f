/*
 * Drives MainActivity's lifecycle against the local servers to check ad impression batching and
 * the chooser's screen-view log. The impressions test feeds prompts to the shared
 * ImpressionsTracker. It then pauses and resumes the activity and waits for the server to record
 * the queued ads.
 */
package com.syrino.android.app.analytics

import android.view.View
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.PromptData
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsJoinsTest {

    /**
     * Returns the object_id of every logged event with this name.
     */
    private fun logged(name: String) = Servers.get("event_logs").asJsonArray.map { it.asJsonObject.getAsJsonObject("event") }
        .filter { it["name"].asString == name }.map { it["object_id"].asString }

    /** MainActivity's pause sends the queued ads and its resume restarts the schedules; an ad counts once, past its transition time. */
    @Test
    fun mainActivityPauseAndResumeSendAdsSeenPastTheTransitionTimeOnce() {
        Servers.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.await { AppConfig.hasImpressionData() }
        val tracker = ImpressionsTracker.getInstance()
        val view = View(controller.get()).apply { layout(0, 0, 100, 100) }
        // Builds a prompt whose impression began seenMs before server time and reports it with the
        // view, true and 1000 as the transition time.
        fun see(id: String, type: String = "advertisement", seenMs: Long = 2000) = tracker.setImpressionForAdvertisementPrompt(
            PromptData(type, id).apply { setStartImpressionTime(TimeKeeper.getInstance().serverTimeMillis - seenMs) }, view, true, 1000)
        // ad-1, seen 2000 against 1000, is queued, and its repeat adds no second key. ad-2, at 0,
        // falls short of the time, and ad-3 has type profile rather than advertisement.
        see("ad-1"); see("ad-1"); see("ad-2", seenMs = 0); see("ad-3", type = "profile")
        assertEquals(setOf("ad-1"), tracker.adImpressions.keys)
        controller.pause()
        Servers.await { "ad-1" in logged("ad impressions") && tracker.adImpressions.isEmpty() }
        see("ad-1"); see("ad-4")
        // After the flush, ad-1 is not queued again because an ad counts once; only the new ad-4
        // is queued.
        assertEquals(setOf("ad-4"), tracker.adImpressions.keys)
        controller.resume()
        Servers.await { "ad-4" in logged("ad impressions") && tracker.adImpressions.isEmpty() }
        assertTrue(tracker.adImpressions.isEmpty())
        controller.pause()
    }

    /** The chooser the app opens on without a session logs its screen view. */
    @Test
    fun theChooserShownAtStartLogsItsView() {
        Servers.start()
        val before = logged("viewed chooser").size
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.await { logged("viewed chooser").size > before }
        assertTrue(logged("viewed chooser").size > before)
    }
}
