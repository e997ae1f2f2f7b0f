/*
 * Drives the member directory screen in a Robolectric activity against the test server. Each test
 * sends the directory command through the application's navigation bus and waits for a newly
 * pushed PeopleExplorerListFragment. It then finds views by walking the window's view tree and
 * matching visible TextViews by exact text. Server deletions and the current network are set
 * before the directory opens.
 */
package com.syrino.android.features.peopleexplorer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PeopleExplorerListFragmentTest {

    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        Servers.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Returns the view and all its descendants in depth-first pre-order; a view that is not a
     * group adds only itself, which ends the recursion.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * isShown also requires every ancestor to be visible, so text left on a hidden screen further
     * down the back stack does not count.
     */
    private fun shows(text: String) = views(activity.window.decorView).any { it is TextView && it.isShown && it.text.toString() == text }

    /**
     * Returns the first match in tree order and throws NoSuchElementException when there is none,
     * so callers wait on shows first.
     */
    private fun text(text: String) = views(activity.window.decorView).first { it is TextView && it.isShown && it.text.toString() == text }

    private fun openDirectory() {
        // Remembers the top fragment so the wait can tell a newly pushed directory from one
        // already on screen; without the identity check, a second call would return at once.
        val before = FragmentNavigator.currentFragment
        MBApplication.getNavigationBus().send(NavigateToMembersDirectory(1), MBApplication.scope)
        Servers.await { FragmentNavigator.currentFragment is PeopleExplorerListFragment && FragmentNavigator.currentFragment !== before }
    }

    /** The drawer's member directory command shows a people graph per segment and is kept as the sticky destination. */
    @Test
    fun theDirectoryShowsEachSegmentWithItsMembers() {
        openDirectory()
        Servers.await { shows("Paris") }
        assertTrue(shows("Berlin") && shows("Grace") && shows("Alan") && shows("Edsger"))
        assertTrue(SharedPrefUtil.getString(SharedPrefsConfig.getStickyNavigationDestinationKey()).contains("member_list"))
        // A tapped member is picked in their segment's graph; tapping the pick clears it (PeopleGraphLambda 1).
        text("Grace").performClick()
        assertTrue(shows("Grace ✕"))
        text("Grace ✕").performClick()
        assertFalse(shows("Grace ✕"))
    }

    /** An empty directory of a network that lets members invite offers the member's referral link. */
    @Test
    fun anEmptyDirectoryOffersTheInviteLink() {
        // This test needs a saved session rather than the bare server from setUp, so it rebuilds
        // the activity and waits for the landing screen.
        Servers.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding()
        Servers.send("DELETE", "generated_segments/1", "{}")
        Servers.send("DELETE", "generated_segments/2", "{}")
        // Only a network that lets members invite shows the invite card.
        AppSession.currentNetwork = Network.from(NetworkData(1, "Explorers Club"))
        openDirectory()
        // The bounded wait gives the empty card time to appear, so the assertion below catches a
        // late card instead of passing before the screen has loaded.
        Servers.await(500) { shows("Your directory is waiting") }
        assertFalse(shows("Your directory is waiting"))
        // Backing out makes the next openDirectory push a fresh fragment, which sees the network
        // that allows invites.
        FragmentNavigator.handleBackPressed()
        AppSession.currentNetwork = Network.from(NetworkData(1, "Explorers Club", canInvite = true))
        openDirectory()
        Servers.await { shows("https://explorers.example.com/join/ada-1") }
        assertTrue(shows("Your directory is waiting") && shows("https://explorers.example.com/join/ada-1"))
    }

    /** A segment's explorer card details its first member; a tap in its avatar bar selects another (AvatarClickListener 25), whose profile opens. */
    @Test
    fun theExplorerCardFollowsTheAvatarBar() {
        openDirectory()
        Servers.await { shows("View profile") }
        // Views are found by position: the detail group is the button's parent, and the avatar bar
        // is the first child of the second child of the detail's parent.
        val detail = text("View profile").parent as ViewGroup
        val bar = ((detail.parent as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals("Grace", (detail.getChildAt(0) as TextView).text.toString())
        bar.getChildAt(1).performClick()
        assertEquals("Alan", (detail.getChildAt(0) as TextView).text.toString())
        detail.getChildAt(2).performClick()
        Servers.await { FragmentNavigator.currentFragment is ProfileFragment }
        Servers.await { Servers.get("event_logs").toString().contains("members explore card view profile button") }
    }
}
