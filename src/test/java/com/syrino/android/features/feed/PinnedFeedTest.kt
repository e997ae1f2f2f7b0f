/*
 * Opens PinnedFeedFragment for the current network's "announcements" list in a Robolectric
 * MainActivity and checks two things: that the pinned posts from Servers appear, and that the
 * screen's settings icon opens a WebFragment on that list's settings page. The user and network
 * are put in AppSession before the activity is built, so Network.current() can supply the network
 * the fragment is created with.
 */
package com.syrino.android.features.feed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PinnedFeedTest {
    /**
     * Walks the view tree lazily, depth first, with a view before its children. first() therefore
     * stops at the first match without visiting the rest of the tree.
     */
    private fun all(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { all(g.getChildAt(it)) } } ?: emptySequence())

    @Test
    fun thePinnedFeedListsPinnedPostsAndItsSettingsIconOpensTheirSettingsPage() {
        Servers.start()
        AppSession.currentUser = User.from(UserData(1))
        AppSession.currentNetwork = Network.from(NetworkData(1, "Explorers Club"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        PinnedFeedFragment.create(Network.current(), "announcements").show()
        val screen = activity.window.decorView
        Servers.await { all(screen).any { it is TextView && it.text.toString() == "Post 703" } }
        all(screen).first { it is TextView && it.text.toString() == "Pinned" }.performClick() // back to the top
        // The icon is searched within the current fragment's view rather than the whole window,
        // taking its first ImageButton.
        all(FragmentNavigator.currentFragment!!.requireView()).filterIsInstance<ImageButton>().first().performClick()
        Servers.await { FragmentNavigator.currentFragment is WebFragment }
        val page = FragmentNavigator.currentFragment!!.requireArguments().getSerializable("payload") as WebPayload
        // The title and URL carry the network's name and id plus the pinned list's name, all from
        // the setup above.
        assertEquals("Explorers Club settings", page.titleText)
        assertEquals(true, page.targetUrl.endsWith("spaces/1/settings/pinned/announcements"))
    }
}
