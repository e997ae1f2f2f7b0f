package com.syrino.android.app.navigation.deeplink

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.screens.AnnouncementFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterTest {

    /** Ada is signed in to network 1 (saved token); the app starts with [link] as its intent's data. */
    private fun launch(link: String): MainActivity {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net")))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://syrino.example/$link"))
        AppSession.currentUser = User.empty() // as at a fresh start: the link waits until the member is restored and validated
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun texts(view: View): List<String> = ((view as? TextView)?.let { listOf(it.text.toString()) } ?: emptyList()) +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    private fun results(link: String): List<DeepLinkResult> {
        val results = mutableListOf<DeepLinkResult>()
        DeepLinkManager.handleLink("https://syrino.example/$link") { results += it }
        Servers.await { results.isNotEmpty() }
        return results
    }

    /** A plan link, opened at start once the session is back, shows the bundle; joining goes through the purchase. */
    @Test
    fun aPlanLinkShowsTheBundleWhoseJoinIsAPurchase() {
        val activity = launch("spaces/1/bundles/6")
        Servers.await { FragmentNavigator.currentFragment is InternalPlanAboutFragment }
        assertTrue("Summit Pass" in texts(activity.window.decorView))
        val join = arrayListOf<View>().also { activity.window.decorView.findViewsWithText(it, "Join", View.FIND_VIEWS_WITH_TEXT) }
        join.single().performClick()
        // The stand-in's billing answers unpaid: the purchase is refused and the screen stays.
        Servers.await { (ShadowToast.getLatestToast()?.view as? TextView)?.text?.contains("unpaid") == true }
        assertTrue(FragmentNavigator.currentFragment is InternalPlanAboutFragment)
        // An external plan link is refused to someone already in the network; a missing bundle fails.
        assertFalse(results("spaces/1/external_bundles/6").single().isSuccess)
        assertFalse(results("spaces/1/bundles/99").single().isSuccess)
        // The plan-detail settings link fetches the held bundle, then answers as its route says (an error).
        assertFalse(results("spaces/1/app-settings/purchase-summary/bundles/7").single().isSuccess)
    }

    /** An invite link shares the referral link; ambassador links need the network's AMBASSADOR flag. */
    @Test
    fun inviteLinksShareTheReferralLinkAndAmbassadorLinksNeedTheFlag() {
        val activity = launch("spaces/1/spaces/1/invite")
        Servers.await { shadowOf(activity).peekNextStartedActivity() != null }
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://explorers.example.com/join/ada-1", shared.getStringExtra(Intent.EXTRA_TEXT))
        // A space's invite link shares the member's link to that space; its share link succeeds.
        assertTrue(results("spaces/1/spaces/11/invite/email").single().isSuccess)
        val space = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://explorers.example.com/spaces/11/join/ada-1", space.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(results("spaces/1/spaces/11/share").single().isSuccess)
        // With the flag on (as the seed has it), the ambassador link opens the invite screen, the level link shows the
        // level's name and reward; with it off, it fails.
        assertTrue(results("spaces/1/ambassador").single().isSuccess)
        Servers.await { "Invite people to Explorers Club" in texts(activity.window.decorView) }
        assertTrue(results("spaces/1/invite/levels/2").single().isSuccess)
        Servers.await { "Trailblazer" in texts(activity.window.decorView) }
        val flags = Servers.get("networks/1").asJsonObject["feature_flags"]
        Servers.send("PUT", "networks/1", """{"feature_flags": []}""")
        var refreshed = false
        AppSession.refresh(activity) { refreshed = true }
        Servers.await { refreshed }
        assertFalse(results("spaces/1/invite/levels/2").single().isSuccess)
        Servers.send("PUT", "networks/1", """{"feature_flags": $flags}""")
    }

    /** Links open the notifications, settings, saved posts and member; onboarding links need no session. */
    @Test
    fun linksOpenTheirScreens() {
        launch("spaces/1/notifications")
        Servers.await { FragmentNavigator.currentFragment is NotificationFragment }
        assertTrue(results("spaces/1/app-settings").single().isSuccess)
        assertTrue(FragmentNavigator.currentFragment is SettingsRootFragment)
        assertTrue(results("spaces/1/current_user/saved_posts").single().isSuccess)
        assertTrue(FragmentNavigator.currentFragment is SavedPostsFragment)
        assertTrue(results("spaces/1/members/7").single().isSuccess)
        assertFalse(results("spaces/1/members/99").single().isSuccess)
        // The conversation list; a conversation the app does not know fails.
        Conversations.clear() // the inbox is loaded afresh, whatever earlier tests cached
        assertTrue(results("spaces/1/conversations").single().isSuccess)
        Servers.await { FragmentNavigator.currentFragment is ConversationListFragment }
        Servers.await { Conversations.findConversationById(1) != null }
        assertTrue(results("spaces/1/conversations/1").single().isSuccess)
        assertFalse(results("spaces/1/conversations/99").single().isSuccess)
        assertTrue(results("spaces/new").single().isSuccess)
        assertEquals(ExternalOnboardingStrategy.CREATE_NETWORK, ExternalOnboarding.navigator.currentStrategy.type)
    }

    /** Member, announcement and live-space links open the profile, the announcement and the live screen. */
    @Test
    fun memberAnnouncementAndLiveLinksOpenTheirScreens() {
        val activity = launch("spaces/1/members/7")
        Servers.await { FragmentNavigator.currentFragment is ProfileFragment }
        Servers.send("POST", "announcements", """{"id": 3, "title": "Trail closed", "body": "Until Monday"}""")
        assertTrue(results("spaces/1/announcements/3").single().isSuccess)
        assertTrue(FragmentNavigator.currentFragment is AnnouncementFragment)
        assertFalse(results("spaces/1/announcements/99").single().isSuccess)
        Servers.send("POST", "live_spaces", """{"id": 4, "is_transmitting": true}""")
        assertTrue(results("spaces/1/live_spaces/4").single().isSuccess)
        assertEquals(4L, (shadowOf(activity).nextStartedActivity.getSerializableExtra(LiveBroadcastActivity.EXTRA_SPACE) as LiveSpace).id)
    }

    /** Space links open the space as its feed, its contents and discovery; a new-livestream link casts. */
    @Test
    fun spaceLinksOpenTheSpaceScreens() {
        Servers.start()
        Servers.send("POST", "posts", """{"id": 720, "space_id": 12, "title": "Snowshoes for trade"}""")
        val activity = launch("spaces/1/spaces/12")
        Servers.await { "Snowshoes for trade" in texts(activity.window.decorView) }
        assertEquals(12L, (FragmentNavigator.currentFragment as SolmeBexFragment).space)
        assertTrue(results("spaces/1/spaces/12/content").single().isSuccess)
        assertTrue(FragmentNavigator.currentFragment is TableOfContentsFragment)
        assertTrue(results("spaces/1/spaces/12/search/gallery").single().isSuccess)
        assertTrue(FragmentNavigator.currentFragment is SearchFragment)
        assertTrue(results("spaces/1/collections/5").single().isSuccess)
        assertTrue(FragmentNavigator.currentFragment is SolmeBexCollectionFragment)
        assertTrue(results("spaces/1/spaces/12/live_spaces/new").single().isSuccess)
        assertTrue(FragmentNavigator.currentFragment is SolmeBexFragment)
        assertTrue(shadowOf(activity).nextStartedActivity.getBooleanExtra(LiveBroadcastActivity.EXTRA_CASTER, false))
        Servers.send("DELETE", "posts/720", "{}")
        // A member-directory tab link opens the directory; the app-already-downloaded link says so.
        assertTrue(results("spaces/1/spaces/12/members/top").single().isSuccess)
        assertTrue(FragmentNavigator.currentFragment is PeopleExplorerListFragment)
        assertTrue(results("app-already-downloaded").single().isSuccess)
        Servers.await { activity.supportFragmentManager.fragments.any { (it as? SmallDialog)?.title?.get(activity) == "You already have the app" } }
    }

    /** Signed out, a link needing a session waits; onboarding links run and copy the invite. */
    @Test
    fun withoutASessionOnlyOnboardingLinksRun() {
        Servers.start()
        AppSession.currentUser = User.empty() // whatever earlier tests signed in
        Robolectric.buildActivity(MainActivity::class.java).setup()
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/notifications")
        assertTrue(DeepLinkManager.hasDeferredLink)
        assertTrue(results("spaces/new").single().isSuccess)
        assertTrue(results("spaces/1?invite_token=inv-9&skip_network_payment=true").single().isSuccess)
        assertEquals("inv-9", ExternalOnboarding.userCredentials.inviteToken)
        assertTrue(ExternalOnboarding.userCredentials.skipNetworkPayment)
        assertFalse(DeepLinkManager.hasDeferredLink)
    }

    /** Search opens; the article editor opens only where articles may be written; space settings open. */
    @Test
    fun searchArticleAndSettingsLinksOpenTheirPages() {
        val activity = launch("spaces/1/spaces/12/search?search=boots")
        Servers.await { FragmentNavigator.currentFragment is SearchFragment && "boots" in texts(activity.window.decorView) }
        assertTrue(results("spaces/1/spaces/12/articles/new").single().isSuccess)
        assertFalse(results("spaces/1/posts/731/edit").single().isSuccess) // network 1 takes no articles
        assertTrue(FragmentNavigator.currentFragment is SearchFragment)
        fun page() = (FragmentNavigator.currentFragment as WebFragment).requireArguments().getSerializable("payload") as WebPayload
        Servers.send("PUT", "spaces/12", """{"creatable_types": ["article"]}""")
        assertTrue(results("spaces/1/spaces/12/articles/new").single().isSuccess)
        assertTrue(page().targetUrl.endsWith("spaces/12/articles/new"))
        Servers.send("PUT", "spaces/12", """{"creatable_types": []}""")
        assertTrue(results("spaces/1/spaces/12/settings/members").single().isSuccess)
        assertTrue(page().targetUrl.endsWith("spaces/12/settings/members"))
    }
}
