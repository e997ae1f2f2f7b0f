/*
 * Robolectric tests of two AppActionRunner codes against the Servers test server: 23 opens a
 * calendar export chooser, and 11 resumes a deep link parked while the session had no real user.
 */
package app.actions2

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppActionRunnerTest {
    /**
     * Same depth-first view flattening, keeping buttons in layout order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The export chooser offers both feeds; "Sync my RSVPs" opens the member's RSVP calendar feed in the browser. */
    @Test
    fun exportChooserOpensTheRsvpCalendarFeed() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppActionRunner(23).run()
        ShadowLooper.idleMainLooper()
        // single() fails the test unless exactly one such dialog is attached.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().single()
        val buttons = views(dialog.requireView()).filterIsInstance<Button>()
        // Texts are uppercased before comparing, so the check holds whatever case the buttons
        // render in.
        assertEquals(listOf("SYNC MY RSVPS", "SYNC ALL EVENTS"), buttons.map { it.text.toString().uppercase() })
        buttons[0].performClick()
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        // The data string is the failure message; it must hit the calendar path and end with the
        // RSVP-only query.
        assertTrue(started.dataString!!, started.dataString!!.contains("/calendar?") && started.dataString!!.endsWith("only_rsvps=true"))
    }

    /** Type 11: a link that waited for the session is opened once the session resolves, and only once. */
    @Test
    fun pendingDeepLinkResumesOnceTheSessionResolves() {
        Servers.start()
        val results = mutableListOf<DeepLinkResult>()
        // With an empty user the link is parked: nothing is reported and a pending context is
        // kept.
        AppSession.currentUser = User.empty()
        DeepLinkManager.handleLink("https://syrino.com/spaces/1/spaces/1", MNConsumer { results.add(it) })
        assertTrue(results.isEmpty() && DeepLinkManager.pendingDeepLinkContext != null)
        AppSession.currentUser = User.from(UserData(1))
        // A real user with id 1 is set first, so code 11 finds a session to resume in.
        AppActionRunner(11).run()
        Servers.await { results.isNotEmpty() }
        assertNull(DeepLinkManager.pendingDeepLinkContext)
        // Run again with nothing pending, the result count must stay 1.
        AppActionRunner(11).run()
        ShadowLooper.idleMainLooper()
        assertEquals(1, results.size)
    }
}
