package app.dispatch4

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.app.managers.AppSession
import com.syrino.android.testing.Servers
import com.syrino.android.ui.fragments.MBFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Shows [fragment] and waits until [text] is on it. */
    private fun <F : MBFragment> open(fragment: F, text: String): F = fragment.apply {
        show()
        Servers.await { view?.let { text in texts(it) } == true }
    }

    /** Clicks the view showing [text] (or its row). */
    private fun click(fragment: MBFragment, text: String) {
        var v = find(fragment.requireView(), text)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun start() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Default kind: only an achieved ambassador level opens its details. */
    @Test
    fun achievedLevelOpensItsDetails() {
        Servers.send("POST", "ambassador_levels", """{"space_id": 1, "name": "Summit", "reward": "A badge", "is_achieved": true}""")
        val levels = open(UserLevelFragment.create(1), "Summit: A badge")
        click(levels, "Trailblazer: A free month of Summit Pass")
        assertSame(levels, FragmentNavigator.currentFragment)
        click(levels, "Summit: A badge")
        Servers.await { FragmentNavigator.currentFragment is LevelDetailFragment }
    }

    /** Kind 26: "Join" on a space joins it, then SwitchedAction 11 says so and hides the button. */
    @Test
    fun joinButtonJoinsTheSpace() {
        val space = open(SolmeBexFragment.create(12), "Join")
        click(space, "Join")
        Servers.await { Servers.get("space_memberships").asJsonArray.any { it.asJsonObject["space_id"].asLong == 12L } }
        Servers.await { (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() == "Joined" }
        assertEquals(View.GONE, find(space.requireView(), "Join")?.let { it.parent as View }?.visibility ?: View.GONE)
    }

    /** Kinds 0 and 2: the event's space is fetched, then each answer's list loads; empty ones say so. */
    @Test
    fun rsvpListsLoadEachAnswer() {
        Servers.send("POST", "rsvps", """{"event_id": 1, "rsvp": "yes", "first_name": "Grace", "last_name": "Hopper"}""")
        Servers.send("POST", "rsvps", """{"event_id": 1, "rsvp": "maybe", "first_name": "Alan", "last_name": "Turing"}""")
        val rsvps = open(RsvpMembersFragment.create(1, 11), "Grace Hopper")
        Servers.await { rsvps.lists.values.none { it.isLoading } }
        val shown = texts(rsvps.requireView())
        assertTrue("Alan Turing" in shown)
        assertEquals(2, shown.count { it == "No one yet" })
    }

    /** Kind 24: pulling a collection's list down reloads its spaces and stops the spinner. */
    @Test
    fun collectionRefreshReloadsItsSpaces() {
        Servers.saveSession() // the collection is one of network 1's, whichever test ran before
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.await { AppSession.currentState == 100 } // the validated session's app core would cover the screen
        val collection = open(SolmeBexCollectionFragment.create(5), "Gear swap")
        collection.recycler.toggleRecyclerRefreshing(true)
        collection.recycler.model.onRefreshListener!!.invoke()
        Servers.await { !collection.recycler.isRecyclerRefreshing && collection.view?.let { "Trail reports" in texts(it) } == true }
    }
}
