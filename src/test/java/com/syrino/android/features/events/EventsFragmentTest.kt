/*
 * Before each test, marks space 1 as having new events. It then builds a MainActivity, attaches
 * EventsFragment for that space and waits for the Sunset hike row; after each test the activity is
 * destroyed. Tests click TextViews by exact text and check started intents, navigation, or records
 * in Servers. put() changes a server record directly, and views and texts flatten the fragment's
 * view tree.
 */
package com.syrino.android.features.events

import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventsFragmentTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var fragment: EventsFragment
    /**
     * One object shared by setup and tests, so assertSame can compare it by identity.
     */
    private val space = OwnableSpace.get(1)

    @Before
    fun showEvents() {
        Servers.start()
        // Marked before the fragment loads, so the first test can check that showing the list
        // clears the flag.
        space.eventFeature.markNewEvents()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        fragment = EventsFragment.create(space)
        activity.supportFragmentManager.beginTransaction().add(R.id.main_container, fragment).commitNow()
        // endsWith also matches a prefixed title such as Live now: Sunset hike.
        Servers.await { texts().any { it.endsWith("Sunset hike") } }
    }

    @After
    fun closeEvents() {
        controller.destroy()
    }

    @Test
    fun listsUpcomingEventsOfTheSpaceAndSavesAnRsvp() {
        // Exactly one row for the event, and none for the other listed events.
        assertEquals(1, texts().count { it.endsWith("Sunset hike") })
        assertFalse(texts().any { it.contains("Winter picnic") || it.contains("Book club") })
        assertFalse(space.eventFeature.hasNewEvents)
        val maybe = views().filter { it is TextView && it.text == "Maybe" }.single()
        maybe.performClick()
        // The button is selected only after the RSVP completes; the stored value is then read
        // back.
        Servers.await { maybe.isSelected }
        assertEquals("maybe", Servers.get("events/1").asJsonObject["rsvp"].asString)
    }

    @Test
    fun opensTheFilteredCalendarAndGoesLive() {
        views().first { it is TextView && it.text == "Go live" }.performClick()
        // The launch goes through the activity, so it is read from the activity's shadow.
        val live = shadowOf(activity).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, live.component!!.className)
        assertSame(space, live.getSerializableExtra(LiveBroadcastActivity.EXTRA_SPACE))
        // A fragment created without a space reports the current network as its space.
        assertSame(Network.current(), EventsFragment().getSpace())
        views().first { it is TextView && it.text == "Calendar" }.performClick()
        Servers.await { FragmentNavigator.currentFragment is WebFragment }
        // The web screen's target comes from the payload argument.
        val page = FragmentNavigator.currentFragment!!.requireArguments().getSerializable("payload") as WebPayload
        assertEquals(activity.getString(R.string.web_base_url) + "spaces/1/calendar/filtered", page.targetUrl)
    }

    @Test
    fun refreshesLiveEventsWhenTheAppSaysSo() {
        Servers.await(1000) { false } // the screen's first live-events check answers first
        // Makes the event live on the server before the refresh event is sent.
        put("events/1", "{\"is_live\": true}")
        MBApplication.eventBus.send(GlobalLiveSpacesEvent(), MBApplication.scope)
        // Both the row label and the space's live flag must update.
        Servers.await { texts().contains("Live now: Sunset hike") && space.eventFeature.hasLiveEvents }
        assertTrue(texts().contains("Live now: Sunset hike"))
        assertTrue(space.eventFeature.hasLiveEvents)
        // Sets the event back to not live on the server.
        put("events/1", "{\"is_live\": false}")
    }

    /** A row adds its event to the device's calendar (SwitchAction 24) and messages those going (MultiCaseAction 24). */
    @Test
    fun aRowAddsItsEventToTheCalendarAndMessagesThoseGoing() {
        views().first { it is TextView && it.text == "Add to calendar" }.performClick()
        val insert = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Checks the action, URI, title and location in one assertion.
        assertEquals(listOf(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI, "Sunset hike", "Ridge Trailhead, Boulder"), listOf(insert.action,
            insert.data, insert.getStringExtra(CalendarContract.Events.TITLE), insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION)))
        views().first { it is TextView && it.text == "Message attendees" }.performClick()
        Servers.await { FragmentNavigator.currentFragment is EventMessageAllPopup }
        val popup = FragmentNavigator.currentFragment!!.requireView()
        views(popup).filterIsInstance<EditText>().single().setText("Meet at six")
        views(popup).first { it is TextView && it.text == "Send" }.performClick()
        Servers.await { Servers.get("event_messages").asJsonArray.any { it.asJsonObject["text"].asString == "Meet at six" } }
        val message = Servers.get("event_messages").asJsonArray.last().asJsonObject
        // The message belongs to event 1 and goes only to those going.
        assertEquals("1 [\"yes\"]", "${message["event_id"]} ${message["responses"]}")
    }

    /** The header's calendar sync (AppActionRunner 23) opens the browser on the member's RSVPs or on all events. */
    @Test
    fun theHeaderSyncsTheCalendar() {
        // Each pair holds a dialog choice and the only_rsvps value its URL must end with.
        listOf("Sync my RSVPs" to "true", "Sync all events" to "false").forEach { (choice, onlyRsvps) ->
            views().first { it is TextView && it.text == "Sync calendar" }.performClick()
            // The choice dialog opens asynchronously, so its appearance is awaited.
            Servers.await { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
            // single() also requires that the previous pass's dialog has been dismissed.
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().single()
            views(dialog.requireView()).first { it is TextView && it.text == choice }.performClick()
            val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString!!
            // The page is passed as the failure message, so a wrong URL is printed.
            assertTrue(page, page.startsWith(activity.getString(R.string.web_base_url) + "networks/") && page.endsWith("only_rsvps=$onlyRsvps"))
        }
    }

    private fun put(path: String, json: String) {
        val connection = URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + path).openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.outputStream.use { it.write(json.toByteArray()) }
        // Any status other than 200 fails the test at once.
        assertEquals(200, connection.responseCode)
    }

    /**
     * Pre-order list of the fragment's view and every descendant view.
     */
    private fun views(view: View = fragment.requireView()): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts() = views().filterIsInstance<TextView>().map { it.text.toString() }
}
