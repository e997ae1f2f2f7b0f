package com.syrino.android.features.events

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.testing.Servers
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventPopupsTest {

    @Test
    fun messagesTheCheckedGroupsAboutOneInstanceOfASeries() {
        val card = card(post("{\"title\": \"Weekly run\", \"space_id\": 9, \"ends_at\": 4102444800, \"is_recurring\": true}"))
        val popup = EventMessageAllPopup.create(card, arrayListOf(RsvpResponse.YES))
        popup.arguments!!.putBoolean("instance_only", true)
        show(popup)
        val send = views(popup).first { it is TextView && it.text == "Send" }
        assertTrue(send.isEnabled)
        val going = views(popup).first { it is CheckBox && it.text == "Going" } as CheckBox
        going.isChecked = false
        assertFalse(send.isEnabled)
        going.isChecked = true
        (views(popup).first { it is EditText } as EditText).setText("Bring water")
        send.performClick()
        Servers.await { !popup.isAdded }
        val message = Servers.get("event_messages").asJsonArray.map { it.asJsonObject }.last()
        assertEquals("Bring water", message["text"].asString)
        assertEquals("[\"yes\"]", message["responses"].toString())
        assertEquals("instance", message["scope"].asString)
        assertTrue(send.isEnabled)
    }

    @Test
    fun deletesTheEventOfItsCard() {
        val event = post("{\"title\": \"Old meetup\", \"space_id\": 9, \"ends_at\": 1}")
        val popup = EventDeletePopup.create(card(event))
        show(popup)
        assertTrue(views(popup).any { it is TextView && it.text == "Delete Old meetup?" })
        views(popup).first { it is TextView && it.text == "Delete" }.performClick()
        Servers.await { !popup.isAdded }
        assertFalse(Servers.get("events").asJsonArray.any { it.asJsonObject["id"].asLong == event.id })
    }

    private fun card(event: Event) = EventCard(FeedData(event))

    private fun show(popup: Fragment) {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(R.id.main_container, popup).commitNow()
    }

    private fun post(json: String): Event {
        val connection = URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "events").openConnection() as HttpURLConnection
        Servers.start()
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(json.toByteArray()) }
        return Gson().fromJson(connection.inputStream.reader(), Event::class.java)
    }

    private fun views(fragment: Fragment): List<View> = views(fragment.requireView())

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
