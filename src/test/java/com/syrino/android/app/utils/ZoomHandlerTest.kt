/*
 * Checks how ZoomHandler.startCall behaves depending on whether the meeting app's package is
 * installed. It covers a direct call and a call reached through an event card. Each test builds
 * MainActivity first, because the handler's offer dialog is expected in that activity's fragment
 * manager. Launched intents are read from the application shadow's queue of started activities.
 * The card test changes event 3 in the Servers data to a meeting event and sets it back to online
 * in a finally block.
 */
package com.syrino.android.app.utils

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.testing.Servers
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.EventPassData
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ZoomHandlerTest {
    /**
     * Application context shared by both tests; its shadow records every started activity, and its
     * package manager shadow lets a package be installed partway through a test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun joinsInTheBrowserOrOffersTheStoreWithoutTheMeetingApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With the package absent, startCall is expected to post a SmallDialog rather than launch
        // anything; idling the main looper runs that posted show, so single() finds exactly one
        // dialog.
        ZoomHandler.startCall(EventPassData("https://zoom.us/j/42"))
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().single()
        // The install button is expected to start a view intent on the store listing for the same
        // package name that is installed further down.
        buttons(dialog.requireView()).first { it.text == "Install Zoom" }.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=us.zoom.videomeetings", shadowOf(app).nextStartedActivity.dataString)

        // Once the package is known to the shadow package manager the other branch runs: the
        // second call should open the meeting link itself, with no dialog.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "us.zoom.videomeetings" })
        ZoomHandler.startCall(EventPassData("https://zoom.us/j/42"))
        // nextStartedActivity removes intents from the queue, so this is the intent from the
        // second startCall; the store intent was already taken above.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://zoom.us/j/42", intent.action to intent.dataString)
    }

    /** The event card's meeting link of a Zoom event, once the pass is in, joins through ZoomHandler (EventInfoAction 3). */
    @Test
    fun theEventCardJoinsAZoomMeetingThroughTheHandler() {
        Servers.start()
        Servers.send("PUT", "events/3", "{\"location_type\": \"zoom\"}")
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val events = EventsFragment.create(OwnableSpace.get(2))
            // commitNow attaches the fragment synchronously, so requireView works at once inside
            // the helpers below.
            activity.supportFragmentManager.beginTransaction().add(R.id.main_container, events).commitNow()
            // Finds the TextView with exactly this label and returns its parent, the clickable
            // row; null until the card has drawn that label.
            fun row(text: String) = texts(events.requireView()).firstOrNull { it.text == text }?.parent as View?
            fun offers() = activity.supportFragmentManager.fragments.count { it is SmallDialog }
            // Servers.await polls until the condition holds; here it waits until the fetched event
            // card shows its pass button.
            Servers.await { row("Get your pass to join") != null }
            // Without the meeting app ZoomHandler offers it (a plain online event opens the link instead):
            // once the fetched pass is in, and again on "Join the meeting".
            row("Get your pass to join")!!.performClick()
            // One offer is expected as soon as the pass arrives, and the join click must add a
            // second, so a count of 2 shows that both paths went through ZoomHandler.
            Servers.await { row("Join the meeting") != null && offers() == 1 }
            row("Join the meeting")!!.performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(2, offers())
            // null means nothing was launched at all: neither path opened the link while the app
            // is missing.
            assertEquals(null, shadowOf(app).nextStartedActivity)
        } finally {
            // Runs even when an assertion fails, so other tests that read event 3 do not get the
            // meeting type.
            Servers.send("PUT", "events/3", "{\"location_type\": \"online\"}")
        }
    }

    /**
     * Depth-first list of every TextView; a Button is a TextView too, so buttons are included, and
     * leaves that are not text give an empty list.
     */
    private fun texts(view: View): List<TextView> =
        if (view is TextView) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()

    /**
     * Same walk, keeping only Buttons, so a dialog action can be clicked by its label.
     */
    private fun buttons(view: View): List<Button> =
        if (view is Button) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } }.orEmpty()
}
