/*
 * Tests the event popups, both the message-to-attendees popup and the delete popup, each built
 * from an EventCard that wraps an event stored in Servers. post() creates the event through the
 * API and parses the answer. show() starts Servers, builds a MainActivity, shows the popup and
 * idles the main looper so the popup's view exists. Tests click TextViews found by text, then
 * check the popup's state and the records the server holds.
 */
package com.syrino.android.features.events

import android.os.Looper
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
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.MBFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EventPopupsTest {

    @Test
    fun messagesTheCheckedGroupsAboutOneInstanceOfASeries() {
        val card = card(post("{\"title\": \"Weekly run\", \"space_id\": 9, \"ends_at\": 4102444800, \"is_recurring\": true}"))
        val popup = EventMessageAllPopup.create(card, arrayListOf(RsvpResponse.YES))
        // Set on the arguments before show(), while the popup is not yet added.
        popup.arguments!!.putBoolean("instance_only", true)
        show(popup)
        val send = views(popup).first { it is TextView && it.text == "Send" }
        // Send starts enabled because Going, the response passed to create, is checked.
        assertTrue(send.isEnabled)
        val going = views(popup).first { it is CheckBox && it.text == "Going" } as CheckBox
        going.isChecked = false
        // With its only shown group unchecked, Send turns off. It is checked again before sending.
        assertFalse(send.isEnabled)
        going.isChecked = true
        (views(popup).first { it is EditText } as EditText).setText("Bring water")
        send.performClick()
        Servers.await { !popup.isAdded }
        // The last stored message is taken to be the one just sent.
        val message = Servers.get("event_messages").asJsonArray.map { it.asJsonObject }.last()
        assertEquals("Bring water", message["text"].asString)
        // Responses are stored as a JSON array of lowercase values.
        assertEquals("[\"yes\"]", message["responses"].toString())
        // Instance scope follows from instance_only being true.
        assertEquals("instance", message["scope"].asString)
        // Send is enabled again once the request has finished.
        assertTrue(send.isEnabled)
        assertEquals("Message sent", (ShadowToast.getLatestToast().view as TextView).text.toString()) // DialogFollowUpAction 0
    }

    /** A message about an event the server no longer holds is refused: the popup stays, idle, and shows the error. */
    @Test
    fun aMessageAboutAGoneEventIsRefused() {
        val event = post("{\"title\": \"Moved meetup\", \"space_id\": 9}")
        val popup = EventMessageAllPopup.create(card(event))
        show(popup)
        // Deleted only after the popup is shown, so the popup still holds an event the server no
        // longer has.
        Servers.send("DELETE", "events/${event.id}", "{}")
        val send = views(popup).first { it is TextView && it.text == "Send" }
        send.performClick()
        val activity = popup.requireActivity()
        // The error appears in a separate SmallDialog, found among the activity's fragments by its
        // text.
        Servers.await { activity.supportFragmentManager.fragments.any { it is SmallDialog && views(it).any { v -> v is TextView && v.text.contains("No such event") } } }
        // A refusal leaves the popup open, Send usable and loading finished.
        assertTrue(popup.isAdded && send.isEnabled && !popup.isLoading)
    }

    /** Before a delete, Skip (EventMessageButtonConsumer 2) deletes the event's post without a message, then goes back (DialogFollowUpAction 1). */
    @Test
    fun skipBeforeADeleteDeletesWithoutAMessage() {
        Servers.start()
        val data = Servers.send("POST", "posts", """{"event": {"title": "Trail day", "space_id": 9}}""")
        // The cast fails unless the post made from the server data becomes an EventCard.
        val popup = EventMessageAllPopup.createForDelete(PostCard.create(Gson().fromJson(data, PostData::class.java)) as EventCard)
        // Messages are taken before the popup runs, so the final equality proves none was added.
        val messages = Servers.get("event_messages").toString()
        show(popup)
        views(popup).first { it is TextView && it.text == "Skip" }.performClick()
        // Waits until the popup has closed and the post's id is gone from the server.
        Servers.await { !popup.isAdded && Servers.get("posts").asJsonArray.none { it.asJsonObject["id"] == data.asJsonObject["id"] } }
        assertEquals(messages, Servers.get("event_messages").toString())
    }

    @Test
    fun deletesTheEventOfItsCard() {
        val event = post("{\"title\": \"Old meetup\", \"space_id\": 9, \"ends_at\": 1}")
        val popup = EventDeletePopup.create(card(event))
        show(popup)
        // The title names the event.
        assertTrue(views(popup).any { it is TextView && it.text == "Delete Old meetup?" })
        views(popup).first { it is TextView && it.text == "Delete" }.performClick()
        Servers.await { !popup.isAdded }
        // No stored event may keep this id.
        assertFalse(Servers.get("events").asJsonArray.any { it.asJsonObject["id"].asLong == event.id })
    }

    private fun card(event: Event) = EventCard(FeedData(event))

    private fun show(popup: MBFragment) {
        Servers.start()
        // The activity is only built; the popup shows itself without a reference to it here.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        popup.show()
        // Runs the popup's pending transaction so that requireView works right after.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun post(json: String): Event {
        // Opening the connection sends nothing. The request goes out only when the output stream
        // is requested, after Servers.start() below.
        val connection = URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "events").openConnection() as HttpURLConnection
        Servers.start()
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(json.toByteArray()) }
        // The response body is parsed as the created Event, including its server id.
        return Gson().fromJson(connection.inputStream.reader(), Event::class.java)
    }

    private fun views(fragment: Fragment): List<View> = views(fragment.requireView())

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
