/*
 * Runs CallbackTask kinds through real app flows against the test server, and also through direct
 * calls with a counter and a debouncer. The flow tests seed data with Servers.send or saveSession
 * and start MainActivity. They then wait on server records, fragments or dialogs instead of
 * asserting at once, because that work finishes later. The last test needs no activity: it calls
 * CallbackTask directly and records results in one shared list, so its final assertion covers the
 * countdown and both debounce kinds together.
 */
package app.dispatch3

import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.Event
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.testing.Servers
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CallbackTaskTest {

    /**
     * Gathers the text of every TextView under view, depth first and in child order; views that
     * are neither TextView nor ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The main container's start loads the welcome checklist's progress (6). */
    @Test
    fun startUpLoadsTheWelcomeChecklist() {
        Servers.saveSession()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Progress counts as loaded once the current network's checklist holds exactly two items.
        Servers.await { Network.current().welcomeChecklist.items.size == 2 }
    }

    /** The lessons replace the spinner, and a member's view is recorded on the server (23, 24). */
    @Test
    fun tableOfContentsShowsLessonsAndIsMarkedSeen() {
        Servers.start()
        // Space 12 is made a membership space and given one lesson post before the activity
        // starts, so the table of contents has a lesson to list.
        Servers.send("PUT", "spaces/12", """{"is_member": true}""")
        Servers.send("POST", "posts", """{"space_id": 12, "title": "Lesson 1: Knots"}""")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        var refreshed = false
        // The table of contents is shown only after this refresh succeeds; the failure callback
        // does nothing.
        SolmeBex.refresh(null, 12, { refreshed = true }, {})
        Servers.await { refreshed }
        val toc = TableOfContentsFragment.create(12).apply { show() }
        Servers.await { toc.isContentLoaded && "Lesson 1: Knots" in texts(toc.requireView()) }
        // The server's table_of_contents_views list passes if any entry has space_id 12, whatever
        // else it holds.
        Servers.await { Servers.get("table_of_contents_views").asJsonArray.any { it.asJsonObject["space_id"].asLong == 12L } }
        // ChatCallbackDispatcher 24: a refused reload (a token the server does not hold) keeps the lessons and says why.
        val token = AppSession.userToken
        AppSession.saveUserToken(Network.current().id, "tok-expired")
        toc.loadContent(true)
        Servers.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        AppSession.saveUserToken(Network.current().id, token)
        assertTrue("Lesson 1: Knots" in texts(toc.requireView()))
    }

    /** A realtime "feed_update" fetches the post and makes the feeds reload (10). */
    @Test
    fun feedUpdateEventRefreshesTheFeeds() {
        Servers.start()
        AppSession.currentNetwork = Network.from(NetworkData(1, "Explorers Club"))
        // Channels must be registered and realtime resumed before the server shows a subscription
        // to network-1.
        RealtimeSession.registerSessionChannels()
        Realtime.resume()
        Servers.await { Servers.isSubscribed("network-1") }
        // The generation before the trigger is the baseline, so any increase passes whatever
        // earlier tests left behind.
        val before = Feed.staleGeneration
        Servers.trigger("network-1", "feed_update", """{"space_id": 11, "post_id": 701}""")
        Servers.await { Feed.staleGeneration > before }
        Realtime.clearAndStop()
    }

    /** An event opens a new calendar entry (11); an expired space shows its popup (2). */
    @Test
    fun exportsAnEventAndShowsAnExpiredSubscription() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only the event id is set here; the "Sunset hike" title checked below must come from the
        // event data behind id 1.
        CallbackTask(11, activity, Event().apply { id = 1 }).run()
        Servers.await { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, started.action)
        assertEquals("Sunset hike", started.getStringExtra(CalendarContract.Events.TITLE))

        var ran = false
        // By the time the expired popup for space 11 is current, the passed action must also have
        // run.
        CallbackTask(2, MNAction { ran = true }, SolmeBex.get(11)).run()
        Servers.await { FragmentNavigator.currentFragment is ExpiredSubscriptionPopup }
        assertTrue(ran)
    }

    /** Rules: 12 runs once the last fetch is in; 1 drops calls while locked; 0 stays locked until released. */
    @Test
    fun countdownAndDebounceRules() {
        val done = mutableListOf<String>()
        // The counter starts at 2: the first kind 12 call leaves the action unrun, and the second
        // call brings the count to the last fetch and runs it once.
        val pending = AtomicInteger(2)
        CallbackTask(12, pending, MNAction { done += "all" }).run()
        assertEquals(emptyList<String>(), done)
        CallbackTask(12, pending, MNAction { done += "all" }).run()
        assertEquals(listOf("all"), done)

        val debouncer = MNDebouncer<Any>()
        debouncer.isLocked = true
        // While the debouncer is locked, kind 1 drops the call; after unlock, the next call runs.
        CallbackTask(1, debouncer, { done += "dropped" }).run()
        debouncer.unlock()
        CallbackTask(1, debouncer, { done += "once" }).run()
        var release: MNAction? = null
        // Kind 0 hands its callback an MNAction that releases the debouncer, and the test keeps it
        // to run later.
        CallbackTask(0, debouncer, { it: Any -> release = it as MNAction }).run()
        // The first kind 0 call still holds the debouncer, so this call is dropped and "locked"
        // never appears.
        CallbackTask(0, debouncer, { _: Any -> done += "locked" }).run()
        release!!.run()
        // Only after release runs can kind 0 take the debouncer again, which adds the final
        // "again".
        CallbackTask(0, debouncer, { _: Any -> done += "again" }).run()
        assertEquals(listOf("all", "once", "again"), done)
    }
}
