/*
 * Sends a series of `VideoStatus` values through one `ProgressObserver` and reads the playhead the
 * test server stores under the source's tracking id. Each report sends one update, then waits for
 * the server to hold that exact playhead. It returns whatever is stored at the end of the wait, so
 * an update that is not sent leaves the previous value. The order matters because every assertion
 * compares against the last stored playhead.
 */
package com.syrino.android.features.media.video

import async.DefaultSubscriptionHandler
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.ProgressObserver
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressObserverTest {

    private val source = VideoSource("video/hls", "https://example.com/v.m3u8", postId = 42)
    /**
     * One observer is shared by every report, so any state it keeps carries from one update to the
     * next.
     */
    private val observer = ProgressObserver(source)

    /**
     * Returns null instead of throwing while no progress record exists yet.
     */
    private fun stored() = runCatching { Servers.get("video_progress/${source.getVideoTrackingId()}").asJsonObject["playhead"].asInt }.getOrNull()

    /** The playhead the server holds after the observer saw a status; waits for [playhead] to land. */
    private fun report(state: Int, playhead: Int, duration: Int = 200, wait: Long = 5000): Int? {
        observer.update(DefaultSubscriptionHandler(), VideoStatus(playhead, duration).also { it.state = state })
        // For updates expected to be ignored the wait is cut to 300 ms, since the condition will
        // never hold.
        Servers.await(wait) { stored() == playhead }
        return stored()
    }

    @Test
    fun pausesEndsAndEveryTenthSecondAreReportedButNewAwaitingAndFailedAreNot() {
        Servers.start()
        // State 11 at 30 s is stored, which sets the baseline that the next five checks compare
        // against.
        assertEquals(30, report(11, 30))
        // States 0, 100 and 900 at 40 s all leave 30 stored.
        assertEquals(30, report(0, 40, wait = 300))
        assertEquals(30, report(100, 40, wait = 300))
        assertEquals(30, report(900, 40, wait = 300))
        // State 12 with a zero duration is not stored either.
        assertEquals(30, report(12, 41, duration = 0, wait = 300))
        // State 11 at 41 s, unlike 30 s above, leaves the stored value at 30.
        assertEquals(30, report(11, 41, wait = 300))
        // State 12 at 33 s is stored even though it is below the 41 s just rejected.
        assertEquals(33, report(12, 33))
        assertEquals(200, report(20, 200))
        // Playhead 200 of a 200 s duration gives 100 percent watched.
        assertEquals(100, Servers.get("video_progress/${source.getVideoTrackingId()}").asJsonObject["percent_watched"].asInt)
    }
}
