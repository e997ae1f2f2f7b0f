/*
 * Drives the caster's go-live flow on real activities against the test server. The helper
 * `goLiveScreen` launches `LiveBroadcastActivity` from `MainActivity`'s started intent and waits
 * for the ready-to-go dialog. The first test then steps one network through four phases in order:
 * a started meeting, going on air and off, a refused start once usage is raised, and Cancel.
 * Server state such as the usage counter, meetings and live spaces carries over between these
 * phases, so their order matters. The second test denies the camera and checks that the dialog
 * never appears.
 */
package com.syrino.android.features.live

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.actions.LiveBroadcastTask
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReadyToGoDialogTest {

    /**
     * Walks the whole view tree depth-first and clicks every `Button` whose text matches exactly,
     * so two matching buttons in one tree would both be clicked.
     */
    private fun click(view: View?, text: String) {
        if (view is Button && view.text.toString() == text) view.performClick()
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { click(g.getChildAt(it), text) } }
    }

    /** Opens the caster's livestream screen as "go live" does; returns it once its ready-to-go dialog shows. */
    private fun goLiveScreen(main: MainActivity): Pair<LiveBroadcastActivity, LiveBroadcastFragment> {
        // Only fires an activity intent from the main activity; nothing runs until Robolectric
        // builds an activity from that intent.
        LiveBroadcastActivity.startForCaster(Network.current())
        // `nextStartedActivity` takes the intent queued by `startForCaster`, so each call consumes
        // one start, and `setup()` runs the full create-to-resume lifecycle.
        val live = Robolectric.buildActivity(LiveBroadcastActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // `single()` fails if the activity hosts anything besides the broadcast fragment at this
        // point.
        val fragment = live.supportFragmentManager.fragments.single() as LiveBroadcastFragment
        // The dialog is attached asynchronously as a child of the fragment, so the test polls
        // until it is the only child.
        Servers.await { fragment.childFragmentManager.fragments.singleOrNull() is ReadyToGoDialog }
        return live to fragment
    }

    /**
     * "Go live now" starts the meeting in a new live space, which "Go live" puts on air (a tap while that is sent is
     * dropped) and "End livestream" takes off; the 402 boost limit refuses it (error shown), Cancel leaves.
     */
    @Test
    fun theReadyToGoDialogStartsTheMeeting() {
        // The test server must run before any activity starts, since screens fetch from it during
        // `setup()`.
        Servers.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Granting the camera up front keeps the flow on the ready-to-go dialog instead of the
        // denied-permissions dialog checked in the second test.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        // Network id 1 picks the `live_usages/1` counter read below.
        AppSession.currentNetwork = Network.from(NetworkData(1, "Explorers Club"))
        val (_, host) = goLiveScreen(main)
        // In the go-live flow: the dialog hosts the setup screen, whose title goes out with the meeting.
        val setup = host.childFragmentManager.fragments.single().childFragmentManager.fragments.single() as ReadyToGoFragment
        // Local recursive search that returns the first `EditText` found depth-first, or null if
        // there is none.
        fun edit(v: View?): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(setup.view)!!.setText("Morning run")
        // The usage count is read before starting so the test can check that exactly one boost is
        // used.
        val used = Servers.get("live_usages/1").asJsonObject["used"].asInt
        click(host.childFragmentManager.fragments.single().view, "Go live now")
        // Both must hold: a session is active and the dialog has dismissed itself.
        Servers.await { host.sessionActive && host.childFragmentManager.fragments.isEmpty() }
        val meeting = Servers.get("live_meetings").asJsonArray.last().asJsonObject
        // The newest server meeting is taken as the one just created, and its id must match the
        // meeting the host joined.
        assertEquals(meeting["meeting_id"].asString, host.chimeMeetingData?.meetingId)
        // Worked example: if `used` was 3 before, a successful start leaves it at 4.
        assertEquals(used + 1, Servers.get("live_usages/1").asJsonObject["used"].asInt)
        assertEquals("Morning run", meeting["title"].asString)
        val liveSpace = "live_spaces/" + meeting["live_space_id"].asLong
        // The live space the fragment model holds must be the one the meeting points at.
        assertEquals(liveSpace, "live_spaces/" + host.model.liveSpace.id)
        click(host.view, "Go live")
        // Runs the broadcast task inline right after the tap; the screen stays locked until the
        // send completes.
        LiveBroadcastTask(host, 0).run()
        // Controls unlock only when the go-live request has completed, so the server's
        // `is_transmitting` is read after this point.
        Servers.await { !host.controlsLocked }
        assertTrue(Servers.get(liveSpace).asJsonObject["is_transmitting"].asBoolean)
        // Participants and back: the livestream goes on, with no second "Ready to go?" and no second meeting.
        click(host.view, "Participants")
        // Polls until the navigator shows the participants screen.
        Servers.await { FragmentNavigator.getCurrentFragment() is LiveSpaceParticipantsFragment }
        FragmentNavigator.handleBackPressed()
        // The condition never holds, so this just lets 300 ms pass, giving any stray dialog or
        // meeting request time to show up before the checks.
        Servers.await(300) { false }
        assertTrue(FragmentNavigator.getCurrentFragment() === host && host.childFragmentManager.fragments.isEmpty())
        // Counts meetings on the server for this live space; a re-shown dialog would have created
        // a second one.
        assertEquals(1, Servers.get("live_meetings").asJsonArray.count { it.asJsonObject["live_space_id"].asLong == host.model.liveSpace.id })
        click(host.view, "End livestream")
        // Waits on the local model first, then confirms the server agrees.
        Servers.await { !host.model.liveSpace.isTransmitting }
        assertFalse(Servers.get(liveSpace).asJsonObject["is_transmitting"].asBoolean)

        // Sets usage to 10, which the test expects to trip the 402 limit on the next start.
        Servers.send("PUT", "live_usages/1", """{"used": 10}""")
        // A second launch consumes a new started intent; the earlier live activity is left as it
        // is.
        val (refusedLive, refused) = goLiveScreen(main)
        click(refused.childFragmentManager.fragments.single().view, "Go live now")
        Servers.await { refused.childFragmentManager.fragments.isEmpty() }
        // The dialog is gone but no session started, which tells a refusal apart from the success
        // path above.
        assertFalse(refused.sessionActive)
        // The error dialog is hosted by the activity, not by the broadcast fragment.
        Servers.await { refusedLive.supportFragmentManager.fragments.any { it is SmallDialog } }

        val (live, left) = goLiveScreen(main)
        // Cancel finishes the whole activity synchronously, so `isFinishing` is checked without
        // waiting.
        click(left.childFragmentManager.fragments.single().view, "Cancel")
        assertTrue(live.isFinishing)
    }

    /** A host who refuses the camera gets the denied-permissions dialog, not the ready-to-go step. */
    @Test
    fun aRefusedCameraShowsThePermissionsDeniedDialog() {
        // No camera permission is granted here, so launching the screen leaves a permission
        // request pending on the main activity.
        Servers.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        LiveBroadcastActivity.startForCaster(Network.current())
        val live = Robolectric.buildActivity(LiveBroadcastActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The request is made through the main activity's shadow, so the result is fed back to
        // that activity.
        val request = shadowOf(main).lastRequestedPermission
        // One denied result is passed for the request, whatever permissions it listed.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        Servers.await { live.supportFragmentManager.fragments.any { it is SmallDialog } }
        // Besides the denied dialog, the broadcast fragment must have no child fragments, so no
        // ready-to-go dialog was attached.
        assertTrue((live.supportFragmentManager.fragments.filterIsInstance<LiveBroadcastFragment>().single()).childFragmentManager.fragments.isEmpty())
    }
}
