package com.syrino.android.features.flexspaces

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The landing space as a feed (SolmeBexFragment, a BaseSpaceFeedFragment), reached by a signed-in start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // tall enough for every card of the feed
class SolmeBexFragmentTest {
    private lateinit var activity: MainActivity

    private fun land(): SolmeBexFragment {
        Servers.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding()
        return FragmentNavigator.mainFragment!!.getCurrentChildFragment() as SolmeBexFragment
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun find(v: View, text: String) = views(v).firstOrNull { it is TextView && it.text.toString().let { t -> t == text || t.startsWith("$text\n") } }
    private fun screen() = activity.window.decorView

    /** J: the start lands on the network's feed: its name (menu icon opens the drawer) and its posts' cards; a card opens its post, where a new comment shows its author. */
    @Test
    fun landingShowsThePostsAndACardOpensItsPost() {
        land()
        Servers.await { find(screen(), "Tent for sale") != null }
        val network = Servers.get("networks/1").asJsonObject["name"].asString // renamed by some earlier tests
        assertTrue(find(screen(), network) != null && find(screen(), "Ridge loop in fog") != null)
        (find(screen(), network)!!.parent as ViewGroup).let { views(it).first { v -> v is ImageButton } }.performClick()
        Servers.await { activity.supportFragmentManager.findFragmentById(R.id.drawer_container) is NavigationDrawerFragment }

        (find(screen(), "Tent for sale")!!.parent as View).performClick()
        Servers.await { (FragmentNavigator.currentFragment as? PostDetailFragment)?.isViewAvailable() == true }
        val post = FragmentNavigator.currentFragment as PostDetailFragment
        views(post.requireView()).filterIsInstance<EditText>().first().setText("Still for sale?")
        find(post.requireView(), "Post")!!.performClick()
        val name = Servers.get("users/1").asJsonObject["first_name"].asString // Ada, unless an earlier test renamed her
        Servers.await { find(screen(), "$name: Still for sale?") != null }
    }

    /** J: a pull on the feed reloads it and ends the spinner (SwitchedAction 3); a refused reload shows why and ends it too (CallbackDispatcher 18). */
    @Test
    fun pullReloadsAndARefusedLoadShowsItsError() {
        val landing = land()
        val id = Servers.send("POST", "posts", """{"space_id": 11, "title": "Fresh snow up top"}""").asJsonObject["id"].asLong
        landing.feedComponent.toggleRecyclerRefreshing(true)
        landing.feedComponent.model.onRefreshListener!!.invoke()
        Servers.await { find(screen(), "Fresh snow up top") != null && !landing.feedComponent.isRecyclerRefreshing }
        Servers.send("DELETE", "posts/$id", "{}")

        val token = AppSession.userToken
        AppSession.saveUserToken(1, "tok-expired")
        landing.feedComponent.toggleRecyclerRefreshing(true)
        landing.feedComponent.model.onRefreshListener!!.invoke()
        Servers.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        AppSession.saveUserToken(1, token)
        assertTrue(find(ShadowDialog.getLatestDialog().window!!.decorView, "Unknown user token") != null)
        assertFalse(landing.feedComponent.isRecyclerRefreshing)
    }

    /**
     * J: "New post" (ConversationErrorHandler 18) opens the editor, whose Save stays off while the post is empty; saved, the
     * post is in the network and the landing lists it. "Join" is hidden from Ada on the network, shown on a space she is not
     * in, whose posts/new link opens a new post there (DeepLinkSpaceCallback 6).
     */
    @Test
    fun newPostIsListedOnTheLandingAndJoinShowsOnlyToNonMembers() {
        land()
        Servers.await { find(screen(), "New post") != null }
        assertFalse(find(screen(), "Join")!!.isShown)
        find(screen(), "New post")!!.performClick()
        Servers.await { FragmentNavigator.currentFragment is PostFragment }
        val save = find(screen(), "Save")!!
        assertFalse(save.isEnabled)
        views(screen()).filterIsInstance<EditText>().single().setText("Fresh snow on the pass")
        assertTrue(save.isEnabled)
        save.performClick()
        Servers.await { FragmentNavigator.currentFragment !is PostFragment && find(screen(), "Fresh snow on the pass") != null }
        val post = Servers.get("posts?body=Fresh%20snow%20on%20the%20pass").asJsonArray.single().asJsonObject
        assertEquals(1L, post["space_id"].asLong)
        Servers.send("DELETE", "posts/${post["id"].asString}", "{}")

        DeepLinkManager.handleLink("https://syrino.example/spaces/1/spaces/11")
        Servers.await { find(screen(), "Ridge loop in fog") != null }
        assertTrue(find(screen(), "Join")!!.isShown)
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/spaces/11/posts/new")
        Servers.await { FragmentNavigator.currentFragment is PostFragment && find(screen(), "Trail reports") != null }
    }
}
