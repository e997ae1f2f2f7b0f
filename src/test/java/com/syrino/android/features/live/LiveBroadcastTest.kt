/*
 * Exercises the live broadcast screen under Robolectric against the test servers. setUp seeds a
 * recording live space 21 and a live meeting, starts the main activity, shows a
 * LiveBroadcastFragment for that space, and drains the main looper. Helpers search view trees by
 * text prefix in the current fragment or in the latest showing dialog, and read string fields from
 * server JSON. The tests drive realtime channel events, setting switches, deep links and the
 * separate caster activity, and check both the screen and the records on the server.
 */
package com.syrino.android.features.live

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.syrino.android.R
import android.Manifest
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MainActivity
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowToast
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LiveBroadcastTest {
    private lateinit var broadcast: LiveBroadcast
    private lateinit var fragment: LiveBroadcastFragment

    @Before
    fun setUp() {
        Servers.start()
        Servers.send("POST", "live_spaces", """{"id": 21, "is_recording": true, "is_transmitting": false}""")
        Servers.send("POST", "live_meetings", """{"network_id": 0, "live_space_id": 21}""")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        broadcast = LiveBroadcast(LiveSpace(21, isRecording = true))
        fragment = LiveBroadcastFragment.create(broadcast).also { it.show() }
        // The main looper is paused under Robolectric, so idle() runs the work posted while
        // showing the fragment before any test looks up its views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A depth-first search that returns the first TextView whose text starts with the prefix, or
     * null for a null view or no match. Because it matches by prefix, a row whose text continues
     * with a mark or more lines is still found by its start.
     */
    private fun find(v: View?, text: String): View? = if (v is TextView && v.text.toString().startsWith(text)) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    /**
     * This looks only in the latest dialog and only while it is showing, so text from a dismissed
     * dialog no longer counts.
     */
    private fun dialog(text: String) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView.let { find(it, text) }
    private fun screen(text: String) = find(FragmentNavigator.getCurrentFragment()?.view, text)
    private fun field(path: String, name: String) = Servers.get(path).asJsonObject[name]?.asString

    @Test
    fun speakerInvitationsAndDemotionsFromTheSpaceChannelAreShownAndAnswered() {
        Servers.send("POST", "speaker_invites", """{"id": 5, "status": "pending"}""")
        Realtime.resume()
        Servers.await { Servers.isSubscribed("live-space-21") }
        Servers.trigger("live-space-21", "speaker_invite_received", """{"id": 5, "speaker_name": "Ada"}""")
        Servers.await { dialog("Ada invited you to speak") != null }
        assertNotNull(dialog("This livestream is being recorded"))
        dialog("No thanks")!!.performClick()
        // The server status turning to declined shows that No thanks answered invite 5, the id
        // carried by the event.
        Servers.await { field("speaker_invites/5", "status") == "declined" }
        assertEquals("declined", field("speaker_invites/5", "status"))

        Servers.trigger("live-space-21", "speaker_demoted", """{"speaker_name": "Ada"}""")
        Servers.await { dialog("Ada moved you back to the audience") != null }
        assertNotNull(dialog("Ada moved you back to the audience"))
    }

    @Test
    fun settingsSwitchesChangeTheBroadcastAndLogBlurAndVoiceFocusButNotMirroring() {
        screen("Livestream settings")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen("Background blur")!!.performClick()
        screen("Mirror camera")!!.performClick()
        screen("Voice focus")!!.performClick()
        // Mirror camera was tapped as well, yet cameraMirrored is expected to stay false.
        assertTrue(broadcast.backgroundBlurEnabled && broadcast.voiceFocusEnabled)
        assertFalse(broadcast.cameraMirrored)
        // Takes the names of logged events ending in livestream from the server's event log.
        fun logged() = Servers.get("event_logs").asJsonArray.map { it.asJsonObject["event"].asJsonObject["name"].asString }.filter { it.endsWith("livestream") }
        Servers.await { logged().size == 2 }
        // The predicate is constantly false, so this call's return is not tied to any condition;
        // the exact count of 2 below is checked only after it returns.
        Servers.await(300) { false }
        // Comparing as a set ignores the order the two entries came in, and the size check then
        // rules out a duplicate or a mirroring entry.
        assertEquals(setOf("enabled background blur in livestream", "enabled voice isolation in livestream"), logged().toSet())
        assertEquals(2, logged().size)
    }

    /** "Get ready" accepts the invitation and a withdrawn one is shown; Leave leaves the screen. */
    @Test
    fun anAcceptedInviteIsSavedAWithdrawnOneShownAndLeaveLeaves() {
        Servers.send("POST", "speaker_invites", """{"id": 6, "status": "pending"}""")
        Realtime.resume()
        Servers.await { Servers.isSubscribed("live-space-21") }
        Servers.trigger("live-space-21", "speaker_invite_received", """{"id": 6, "speaker_name": "Ada"}""")
        Servers.await { dialog("Get ready") != null }
        dialog("Get ready")!!.performClick()
        Servers.await { field("speaker_invites/6", "status") == "accepted" }
        assertEquals("accepted", field("speaker_invites/6", "status"))
        Servers.trigger("live-space-21", "speaker_invite_removed", """{"speaker_name": "Ada"}""")
        Servers.await { dialog("Ada withdrew your invitation") != null }
        assertNotNull(dialog("Ada withdrew your invitation"))
        screen("Leave")!!.performClick()
        Servers.await { FragmentNavigator.getCurrentFragment() !is LiveBroadcastFragment }
        assertFalse(FragmentNavigator.getCurrentFragment() is LiveBroadcastFragment)
    }

    /**
     * Go live (as the drawer starts it, in its own activity): Participants opens there and lists the speaking
     * attendees of the go-live space (id 0); the title's search narrows them. Once it ends, screens show in the main activity again.
     */
    @Test
    fun participantsListTheSpeakingAttendeesAndTheSearchNarrowsThem() {
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is taken with nextStartedActivity and the activity is built from it by hand.
        LiveBroadcastActivity.startForCaster(Network.current())
        val live = Robolectric.buildActivity(LiveBroadcastActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        screen("Participants")!!.performClick()
        Servers.await { screen("Alan Turing") != null }
        // Only the first of the two names is expected, so the list holds the speaking attendees
        // and not every attendee.
        assertEquals(listOf(true, false), listOf(screen("Grace Hopper") != null, screen("Edsger") != null))
        val participants = FragmentNavigator.getCurrentFragment() as LiveSpaceParticipantsFragment
        // The first child of the title's right-hand slot is tapped to open the search bar that is
        // checked next.
        participants.requireView().findViewById<ViewGroup>(R.id.title_secondary_right).getChildAt(0).performClick()
        val bar = participants.searchBarComponent.rootView as ViewGroup
        assertEquals(View.VISIBLE, bar.visibility)
        (bar.getChildAt(1) as EditText).setText("tur")
        Servers.await { screen("Grace Hopper") == null }
        assertNotNull(screen("Alan Turing"))
        assertTrue(participants.requireActivity() is LiveBroadcastActivity)
        // After the live activity is destroyed, the current fragment is expected to belong to the
        // main activity again.
        live.destroy()
        assertTrue(FragmentNavigator.getCurrentFragment()?.requireActivity() is MainActivity)
    }

    /** A member opens a live link: an ended broadcast says so; a live one is joined as a viewer (the speakers shown), and Leave leaves. */
    @Test
    fun aLiveLinkJoinsItsBroadcastAsAViewer() {
        Servers.saveSession()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding()
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/live_spaces/31")
        Servers.await { dialog("This livestream has ended") != null }
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/live_spaces/30")
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity can still
        // take it on the next line.
        Servers.await { shadowOf(main).peekNextStartedActivity() != null }
        val live = Robolectric.buildActivity(LiveBroadcastActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        Servers.await { screen("Grace Hopper") != null }
        // Participants and back: still watching, not joined again.
        screen("Participants")!!.performClick()
        Servers.await { FragmentNavigator.getCurrentFragment() is LiveSpaceParticipantsFragment }
        FragmentNavigator.handleBackPressed()
        // Again a predicate that never holds, with 300, so the checks below run only after this
        // call returns.
        Servers.await(300) { false }
        assertNotNull(screen("Grace Hopper"))
        // For a viewer the End livestream view exists but is gone.
        assertEquals(View.GONE, screen("End livestream")!!.visibility)
        // single() fails if going back to the broadcast added a second viewer record, which is how
        // a repeat join would show.
        val viewer = Servers.get("live_attendees?live_space_id=30&role=viewer").asJsonArray.single().asJsonObject
        assertEquals(1, viewer["user"].asJsonObject["id"].asInt)
        screen("Leave")!!.performClick()
        assertTrue(live.get().isFinishing)
    }

    /**
     * The caster, once live, invites speakers: the live space's invites left, its audience (Grace on stage, Edsger watching),
     * searched by name, and the picked one's invitation.
     */
    @Test
    fun theCasterInvitesSpeakersFromTheAudience() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        LiveBroadcastActivity.startForCaster(Network.current())
        val live = Robolectric.buildActivity(LiveBroadcastActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        // The caster activity is expected to hold exactly one fragment, the broadcast host, whose
        // child fragment holds the Go live now button.
        val host = live.supportFragmentManager.fragments.single() as LiveBroadcastFragment
        Servers.await { host.childFragmentManager.fragments.isNotEmpty() }
        find(host.childFragmentManager.fragments.single().view, "Go live now")!!.performClick()
        Servers.await { host.sessionActive }
        // The id is read only after going live, so the seeded invite and attendees point at the
        // space this session uses.
        val id = host.model.liveSpace.id
        Servers.send("POST", "speaker_invites", """{"id": 7, "status": "accepted"}""")
        Servers.send("POST", "live_attendees", """{"live_space_id": $id, "role": "attendee", "speaker_invite_id": 7, "user": {"id": 7, "first_name": "Grace", "last_name": "Hopper"}}""")
        Servers.send("POST", "live_attendees", """{"live_space_id": $id, "role": "viewer", "user": {"id": 9, "first_name": "Edsger", "last_name": "Dijkstra"}}""")
        screen("Invite speakers")!!.performClick()
        Servers.await { screen("Edsger Dijkstra") != null }
        assertNotNull(screen("You can invite 3 more speakers"))
        // The attendee tied to accepted invite 7 is expected to be left out of the list.
        assertNull(screen("Grace Hopper"))
        // Finds the first EditText depth-first, which is the current fragment's search field.
        fun edit(v: View?): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        fun type(text: String) = edit(FragmentNavigator.getCurrentFragment()?.view)!!.setText(text)
        // A query that matches no one empties the list, and a lowercase part of the surname brings
        // the viewer back, so the search matches surnames without regard to case.
        type("zz")
        Servers.await { screen("Edsger") == null }
        type("dijk")
        Servers.await { screen("Edsger") != null }
        screen("Edsger Dijkstra")!!.performClick()
        // Because find matches by prefix, the plain name would also match the marked row, so the
        // full text with the check mark is awaited.
        Servers.await { screen("Edsger Dijkstra ✓") != null }
        screen("Send")!!.performClick()
        Servers.await { FragmentNavigator.getCurrentFragment() is LiveBroadcastFragment }
        Servers.await(300) { false }
        // Once the invite is sent no child fragment is expected, and the new invitation on the
        // server carries the live space id read earlier.
        assertTrue(host.childFragmentManager.fragments.isEmpty())
        assertEquals(id, Servers.get("speaker_invites?user_id=9").asJsonArray.single().asJsonObject["live_space_id"].asLong)
        assertEquals("Invite sent", (ShadowToast.getLatestToast().view as TextView).text.toString())
    }
}
