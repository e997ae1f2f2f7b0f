/*
 * Covers SwitchedConsumer in two ways: through app flows, and through direct accept calls for
 * kinds 1, 9, 16 and 14. The flows are a network refresh from the test server and an About popup
 * that loads course data. The direct test shares one seen list, so each assertion checks the
 * newest entry or a size, not the whole list.
 */
package app.dispatch3

import android.net.Uri
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.contexts.MainActivity
import org.robolectric.Robolectric
import com.syrino.android.app.models.spaces.features.NetworkFeedImpl
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwitchedConsumerTest {
    @Test
    fun aNetworkRefreshTakesInWhatTheServerHas() {
        Servers.start()
        // The local name "old name" must be replaced by whatever the server holds for network 1,
        // and any failure becomes an AssertionError carrying the error message.
        val network = NetworkImpl(NetworkData(1, "old name"))
        var refreshed = false
        network.refresh(null, MNAction { refreshed = true }, MNConsumer { throw AssertionError(it.message) })
        Servers.await { refreshed }
        assertEquals(Servers.get("networks/1").asJsonObject["name"].asString, network.name)
    }

    /** The About popup of a course space (12) waits for the member's course progress and content (CourseProgressCombiner, CourseCallback). */
    @Test
    fun aCourseSpacesAboutPopupLoadsItsCourseDataFirst() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Before the popup opens, space 11 gets a course, one completed progress entry and one
        // lesson post, so both parts of the course data have something to load.
        Servers.send("PUT", "spaces/11", """{"has_course": true}""")
        Servers.send("POST", "course_progress", """{"course_id": 11, "post_id": 705, "status": "completed"}""")
        Servers.send("POST", "posts", """{"space_id": 11, "title": "Lesson 1: Knots"}""")
        var shown = false
        val builder = SpaceAboutNavigationBuilder(11).withSuccessHandler { shown = true }
        builder.go()
        Servers.await { shown }
        // The builder's space is cast to SolmeBex to read its course feature; the one completed
        // entry gives completedCount 1.
        val course = (builder.space as SolmeBex).courseFeature.data
        assertEquals(1, course.courseProgress!!.completedCount)
        assertEquals("Lesson 1: Knots", course.courseContent.items.last().title)
    }

    @Test
    fun debouncingCappedFeedIdsSegmentFilterAndInviteFailure() {
        val debouncer = MNDebouncer<Any>()
        val seen = ArrayList<Any?>()
        // This consumer calls a second kind 1 consumer on the same debouncer from inside itself;
        // the debouncer is still held, so "inner" is dropped.
        val reentrant = { v: Any? -> seen.add(v); SwitchedConsumer(1, debouncer, { w: Any? -> seen.add(w) }).accept("inner") }
        SwitchedConsumer(1, debouncer, reentrant).accept("outer")
        assertEquals(listOf<Any?>("outer"), seen)

        val feed = NetworkFeedImpl(1)
        // Thirty cards have post ids 1 to 30; kind 9 keeps 20 of them as remote top feed ids but
        // still passes all 30 on.
        val cards = (1L..30L).map { FeedCard.createFromPostData(PostData(id = it)) }
        SwitchedConsumer(9, feed, MNConsumer<Any?> { seen.add(it) }).accept(cards)
        assertEquals(20, feed.remoteTopFeedIds.size)
        assertEquals(30, (seen.last() as List<*>).size)

        // Segments with 2, 3 and 5 members, run through kind 16 with 3, must leave exactly two
        // segments.
        val segments = ListData<Any?>(listOf(segment(2), segment(3), segment(5)))
        SwitchedConsumer(16, MNConsumer<Any?> { seen.add(it) }, 3).accept(segments)
        assertEquals(2, segments.items.size)

        // The deep link carries an invite token; when kind 14 gets a CommandError it must empty
        // inviteData and still pass the error to the consumer.
        val context = DeepLinkContext(Uri.parse("https://example.com/spaces/1?invite_token=abc"), "spaces/{network_id}", null)
        SwitchedConsumer(14, context, MNConsumer<Any?> { seen.add(it) }).accept(CommandError(null))
        assertTrue(context.inviteData.isEmpty())
        assertTrue(seen.last() is CommandError)
    }

    /**
     * Builds a segment holding members empty MemberData entries.
     */
    private fun segment(members: Int) = GeneratedSegmentData(members = List(members) { MemberData() })
}
