/*
 * Exercises DispatchRunnable in two ways: a full app start, where the impressions tracker sends
 * queued card ids to the test server, and direct runs of kinds 3, 4 and 0 on a preferences queue,
 * a message request and a reader whose close fails. The first test needs Servers.start and the
 * activity setup before the tracker is touched. It reads its results back from the server's event
 * log through sentCards, while the second test asserts on each object right after its run.
 */
package app.dispatch2

import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.contexts.MainActivity
import com.syrino.android.testing.Servers
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.MessageIntentRequest
import com.google.firebase.messaging.PreferencesStringQueue
import java.io.BufferedReader
import java.io.IOException
import java.io.Reader
import java.io.UncheckedIOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {

    /**
     * Collects the object_id of every logged event named "card impressions", in log order; each
     * await below calls it again, so an id counts as sent only once the server has recorded it.
     */
    private fun sentCards() = Servers.get("event_logs").asJsonArray.map { it.asJsonObject.getAsJsonObject("event") }
        .filter { it["name"].asString == "card impressions" }.map { it["object_id"].asString }

    /** Job 5: once resumed, the tracker's record schedule (DispatchRunnable 5) keeps sending queued card impressions. */
    @Test
    fun resumedImpressionsTrackerSendsQueuedCardImpressionsOnItsRecordSchedule() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The tracker is used only after AppConfig reports impression data, and card-7 is queued
        // before resume so the flush at resume has it to send.
        Servers.await { AppConfig.hasImpressionData() }
        val tracker = ImpressionsTracker.getInstance()
        tracker.cardImpressions["card-7"] = "card-7"
        tracker.resume()
        // Both conditions must hold: the id must reach the server and the queue must be drained,
        // so an id that was sent but left queued fails the wait.
        Servers.await { "card-7" in sentCards() && tracker.cardImpressions.isEmpty() }
        // The hourly flush ran at resume; a later id goes out on the record schedule.
        tracker.cardImpressions["card-8"] = "card-8"
        Servers.await { "card-8" in sentCards() && tracker.cardImpressions.isEmpty() }
        // After pause the queue is checked once more, so pausing must leave no id behind.
        tracker.pause()
        assertTrue(tracker.cardImpressions.isEmpty())
    }

    /** Queue 3 writes every item followed by the separator; 4 completes a request once; 0 rethrows a close failure unchecked. */
    @Test
    fun queueRequestAndReaderBranchesKeepTheirRules() {
        val prefs = ApplicationProvider.getApplicationContext<android.content.Context>().getSharedPreferences("q", 0)
        // With items x and y and separator ",", kind 3 stores x, ",", y, "," under the topics key,
        // which gives "x,y,".
        val queue = PreferencesStringQueue(prefs, "topics", ",").apply { items.add("x"); items.add("y") }
        DispatchRunnable(queue, 3).run()
        assertEquals("x,y,", prefs.getString("topics", null))
        val request = MessageIntentRequest(Intent("ping"))
        DispatchRunnable(request, 4).run()
        // Running kind 4 a second time on the same request must not throw, and the completion task
        // is complete after both runs.
        DispatchRunnable(request, 4).run()
        assertTrue(request.completion.task.isComplete)
        // This reader is already at end of input and throws IOException on close; kind 0 must turn
        // that into UncheckedIOException.
        val failing = BufferedReader(object : Reader() {
            override fun read(buf: CharArray, off: Int, len: Int) = -1
            override fun close() = throw IOException("closed")
        })
        assertThrows(UncheckedIOException::class.java) { DispatchRunnable(failing, 0).run() }
    }
}
