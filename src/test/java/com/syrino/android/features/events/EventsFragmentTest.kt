package com.syrino.android.features.events

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.testing.Servers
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
    private val space = OwnableSpace.get(1)

    @Before
    fun showEvents() {
        Servers.start()
        space.eventFeature.markNewEvents()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        fragment = EventsFragment.create(space)
        activity.supportFragmentManager.beginTransaction().add(R.id.main_container, fragment).commitNow()
        Servers.await { texts().any { it.endsWith("Sunset hike") } }
    }

    @After
    fun closeEvents() {
        controller.destroy()
    }

    @Test
    fun listsUpcomingEventsOfTheSpaceAndSavesAnRsvp() {
        assertEquals(1, texts().count { it.endsWith("Sunset hike") })
        assertFalse(texts().any { it.contains("Winter picnic") || it.contains("Book club") })
        assertFalse(space.eventFeature.hasNewEvents)
        val maybe = views().filter { it is TextView && it.text == "Maybe" }.single()
        maybe.performClick()
        Servers.await { maybe.isSelected }
        assertEquals("maybe", Servers.get("events/1").asJsonObject["rsvp"].asString)
    }

    @Test
    fun opensTheFilteredCalendarAndGoesLive() {
        views().first { it is TextView && it.text == "Go live" }.performClick()
        val live = shadowOf(activity).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, live.component!!.className)
        assertSame(space, live.getSerializableExtra(LiveBroadcastActivity.EXTRA_SPACE))
        assertSame(Network.current(), EventsFragment().getSpace())
        views().first { it is TextView && it.text == "Calendar" }.performClick()
        Servers.await { FragmentNavigator.currentFragment is WebFragment }
        val page = FragmentNavigator.currentFragment!!.requireArguments().getSerializable("payload") as WebPayload
        assertEquals(activity.getString(R.string.web_base_url) + "spaces/1/calendar/filtered", page.targetUrl)
    }

    @Test
    fun refreshesLiveEventsWhenTheAppSaysSo() {
        Servers.await(1000) { false } // the screen's first live-events check answers first
        put("events/1", "{\"is_live\": true}")
        MBApplication.eventBus.send(GlobalLiveSpacesEvent(), MBApplication.scope)
        Servers.await { texts().contains("Live now: Sunset hike") && space.eventFeature.hasLiveEvents }
        assertTrue(texts().contains("Live now: Sunset hike"))
        assertTrue(space.eventFeature.hasLiveEvents)
        put("events/1", "{\"is_live\": false}")
    }

    private fun put(path: String, json: String) {
        val connection = URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + path).openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.outputStream.use { it.write(json.toByteArray()) }
        assertEquals(200, connection.responseCode)
    }

    private fun views(view: View = fragment.requireView()): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts() = views().filterIsInstance<TextView>().map { it.text.toString() }
}
