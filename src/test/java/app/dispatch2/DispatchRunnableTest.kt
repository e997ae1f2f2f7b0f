package app.dispatch2

import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.contexts.MainActivity
import com.syrino.android.testing.Servers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {

    private fun sentCards() = Servers.get("event_logs").asJsonArray.map { it.asJsonObject.getAsJsonObject("event") }
        .filter { it["name"].asString == "card impressions" }.map { it["object_id"].asString }

    /** Job 5: once resumed, the tracker's record schedule (DispatchRunnable 5) keeps sending queued card impressions. */
    @Test
    fun resumedImpressionsTrackerSendsQueuedCardImpressionsOnItsRecordSchedule() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.await { AppConfig.hasImpressionData() }
        val tracker = ImpressionsTracker.getInstance()
        tracker.cardImpressions["card-7"] = "card-7"
        tracker.resume()
        Servers.await { "card-7" in sentCards() && tracker.cardImpressions.isEmpty() }
        // The hourly flush ran at resume; a later id goes out on the record schedule.
        tracker.cardImpressions["card-8"] = "card-8"
        Servers.await { "card-8" in sentCards() }
        tracker.pause()
        assertTrue(tracker.cardImpressions.isEmpty())
    }
}
