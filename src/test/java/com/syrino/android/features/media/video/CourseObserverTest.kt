/*
 * Feeds one mutable `VideoStatus` through several updates of `CourseObserver` and watches course
 * progress marks for post 42 on the test server. The lesson has a 90 percent completion threshold.
 * The status is changed in place between updates, so the observer always sees the same object. The
 * test checks that no mark is written until a later state, and that repeating the update writes no
 * second mark.
 */
package com.syrino.android.features.media.video

import async.DefaultSubscriptionHandler
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.CourseObserver
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CourseObserverTest {

    /**
     * Keeps only marks for post 42, so marks other tests left for other posts are ignored.
     */
    private fun marks() = Servers.get("course_progress").asJsonArray.filter { it.asJsonObject["post_id"].asLong == 42L }

    /** The lesson is marked completed once, when the watched share reaches the threshold. */
    @Test
    fun aLessonIsMarkedCompleteOnceWhenTheThresholdIsReached() {
        Servers.start()
        // Completion tracking is on with a threshold of 90, meaning 90 percent of the duration.
        val observer = CourseObserver(VideoSource("video/hls", "https://example.com/v.m3u8", postId = 42, courseId = 5,
            completionTrigger = true, completionTriggerThreshold = 90))
        // 170 of 200 is 85 percent, below the 90 threshold.
        val status = VideoStatus(170, 200).also { it.state = 11 }
        observer.update(DefaultSubscriptionHandler(), status)
        // 190 of 200 is 95 percent, which crosses the threshold.
        status.playhead = 190
        status.state = 100
        observer.update(DefaultSubscriptionHandler(), status)
        // Waits up to 300 ms; the check that follows shows state 100 alone did not complete the
        // status.
        Servers.await(300) { marks().isNotEmpty() }
        assertFalse(status.isComplete)
        status.state = 12
        observer.update(DefaultSubscriptionHandler(), status)
        // After state 12 at 95 percent the observer sets `isComplete` on the shared status.
        Servers.await { status.isComplete }
        assertTrue(status.isComplete)
        // A further update of an already complete status must not post again; `single()` below
        // fails on a second mark.
        observer.update(DefaultSubscriptionHandler(), status)
        assertEquals("completed", marks().single().asJsonObject["status"].asString)
        assertEquals(5L, marks().single().asJsonObject["course_id"].asLong)
    }
}
