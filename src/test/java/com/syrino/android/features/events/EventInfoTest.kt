/*
 * Hosts EventsFragment for a chosen space in a fresh MainActivity and clicks the info rows of its
 * event cards. show() tears down any earlier activity, restarts Servers, attaches the fragment and
 * waits for a given text. A click lands on the parent of the TextView holding the text. The
 * results are read from the application's started intents, from the navigation bus, or from
 * records stored in Servers.
 */
package com.syrino.android.features.events

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class EventInfoTest {
    /**
     * Set only by show(). Every test must call show() before close() runs, or the lateinit access
     * throws.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var fragment: EventsFragment
    /**
     * Each read pops the next started intent, so a second read returns a later intent or null.
     */
    private val started get() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @After
    fun close() {
        controller.destroy()
    }

    @Test
    fun eventCardOpensThePlaceInMapsAndTheSpaceChat() {
        show(1, "Ridge Trailhead, Boulder")
        var sent: Any? = null
        // UNDISPATCHED starts collecting right away, before the click below, so the navigation the
        // click sends is not missed. The job is cancelled once a value arrives.
        val job = MBApplication.scope.launch(start = CoroutineStart.UNDISPATCHED) { MBApplication.getNavigationBus().events.collect { sent = it } }
        row("Ridge Trailhead, Boulder").performClick()
        // The place is URL-encoded into the geo query: a space becomes %20 and a comma %2C.
        assertEquals("geo:0,0?q=Ridge%20Trailhead%2C%20Boulder", started.dataString)
        row("Chat in the space").performClick()
        Servers.await { sent != null }
        job.cancel()
        // Compares the space id and the initial tab in one assertion.
        assertEquals(listOf(1L, "chat"), (sent as NavigateToSpace).let { listOf(it.spaceId, it.initialTab) })
    }

    @Test
    fun meetingLinkOpensOnlyOnceThePassIsFetched() {
        show(2, "Get your pass to join")
        row("Get your pass to join").performClick()
        // The row's text changes to Join the meeting only after the pass has been fetched.
        Servers.await { texts().contains("Join the meeting") }
        assertEquals("https://meet.example.com/book-club", started.dataString)
        // Without a pass on the server, nothing opens and the link is idle again.
        Servers.send("DELETE", "event_passes/3", "{}")
        show(2, "Get your pass to join")
        row("Get your pass to join").performClick()
        // A condition that never holds, so this simply gives the fetch one second to run.
        Servers.await(1000) { false }
        // Only the original pass row remains, meaning the link went back to idle.
        assertEquals(listOf("Get your pass to join"), texts().filter { it.contains("pass") })
        assertNull(started)
        // Puts back the pass deleted above.
        Servers.send("POST", "event_passes", "{\"id\": 3, \"external_event_link\": \"https://meet.example.com/book-club\"}")
    }

    /** EventInfoAction 3: a Zoom event's link fetches the pass, then starts the call (no Zoom app: the store is offered). */
    @Test
    fun zoomEventLinkStartsTheCallOnceThePassIsFetched() {
        Servers.start()
        // The created event's id is taken from the server's JSON answer and used for its pass.
        val id = Servers.send("POST", "events", """{"space_id": 22, "title": "Zoom social", "ends_at": 4102444800, "location_type": "zoom"}""").asJsonObject["id"]
        Servers.send("POST", "event_passes", """{"id": $id, "external_event_link": "https://zoom.us/j/7"}""")
        show(22, "Get your pass to join")
        row("Get your pass to join").performClick()
        Servers.await {
            // The install prompt opens as a SmallDialog, so the search covers each such dialog's
            // view tree.
            controller.get().supportFragmentManager.fragments.any { f -> f is SmallDialog && f.view?.let { v -> views(v).any { it is TextView && it.text == "Install Zoom" } } == true }
        }
    }

    /** CallbackDispatcher 9: an event's attendee row names those going, else its creator. */
    @Test
    fun attendeeRowNamesThoseGoingElseTheCreator() {
        Servers.start()
        val event = Servers.send("POST", "events", """{"space_id": 21, "title": "Trail cleanup", "ends_at": 4102444800,
            "creator": {"id": 42, "first_name": "Ada", "last_name": "Lovelace"}}""").asJsonObject["id"]
        // Before any RSVP, the row shows the creator.
        show(21, "Ada Lovelace")
        Servers.send("POST", "rsvps", """{"event_id": $event, "rsvp": "yes", "first_name": "Grace", "last_name": "Hopper"}""")
        // show() rebuilds the screen after the RSVP, and the row must now name the member who is
        // going.
        show(21, "Grace Hopper")
    }

    /** The attendee row opens who answered what (RsvpMembersFragment, CallbackDispatcher 0/2); a tap there selects a member (3). */
    @Test
    fun attendeeRowOpensTheAnswersWhereATapSelectsAMember() {
        Servers.start()
        val event = Servers.send("POST", "events", """{"space_id": 11, "title": "Map night", "ends_at": 4102444800}""").asJsonObject["id"]
        Servers.send("POST", "rsvps", """{"event_id": $event, "rsvp": "maybe", "first_name": "Katherine", "last_name": "Johnson"}""")
        show(11, "Map night")
        // The title's parent is the event row; its last child is the attendee row.
        val row = views().first { it is TextView && it.text == "Map night" }.parent as ViewGroup
        row.getChildAt(row.childCount - 1).performClick()
        // A lambda so that every call searches the current fragment's views again. It yields null
        // while another screen is current.
        val found = { (FragmentNavigator.currentFragment as? RsvpMembersFragment)?.view?.let { v -> views(v).firstOrNull { it is TextView && it.text == "Katherine Johnson" } } }
        Servers.await { found() != null }
        (found()!!.parent as View).performClick()
        Servers.await { found()?.isSelected == true }
    }

    private fun show(spaceId: Long, text: String) {
        // Destroys the previous activity before a new one replaces it within the same test.
        if (this::controller.isInitialized) controller.destroy()
        Servers.start()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        fragment = EventsFragment.create(OwnableSpace.get(spaceId))
        // commitNow attaches the fragment synchronously, so requireView works inside the await
        // below.
        controller.get().supportFragmentManager.beginTransaction().add(R.id.main_container, fragment).commitNow()
        Servers.await { texts().contains(text) }
    }

    /**
     * single() fails when zero or several TextViews carry the text. The returned row is the parent
     * view.
     */
    private fun row(text: String): View = views().filterIsInstance<TextView>().single { it.text == text }.parent as View

    /**
     * Pre-order list of the fragment's view and every descendant view.
     */
    private fun views(view: View = fragment.requireView()): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts() = views().filterIsInstance<TextView>().map { it.text.toString() }
}
