/*
 * Drives FeedCommandHandler and nearby feed pieces inside a Robolectric MainActivity backed by
 * Servers, then checks what becomes visible: text in the window, the current fragment in
 * FragmentNavigator, toasts, dialogs, started intents and stored feed state. Each test first
 * starts Servers or restores a saved session, then builds the activity before acting. Effects
 * arrive asynchronously, so Servers.await polls until each one appears. AppSession,
 * FragmentNavigator, Feed, IndicatorsRepository and the server data are shared across tests, so
 * what one step leaves behind can affect later checks.
 */
package com.syrino.android.features.feed

import android.Manifest
import android.provider.MediaStore
import android.view.View
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.syrino.android.R
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.data.json.PostData
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.screens.FeedCommandHandler
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.testing.Servers
import com.syrino.android.ui.components.NavigationButtonModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedCommandHandlerTest {
    /**
     * Collects the text of every TextView under v, depth first, with a view's own text before its
     * children's. Views that are neither TextView nor ViewGroup add nothing. Visibility is not
     * checked, so a search from the decor view finds text anywhere in the window.
     */
    private fun texts(v: View): List<String> = listOfNotNull((v as? TextView)?.text?.toString()) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /** Account buttons open the level screen and the network's settings page. */
    @Test
    fun feedButtonsOpenTheLevelScreenAndNetworkSettings() {
        Servers.start()
        AppSession.currentUser = User.from(UserData(1))
        AppSession.currentNetwork = Network.from(NetworkData(1, "Explorers Club"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With a RewardStatusModel the test expects the reward text to show somewhere in the
        // window, which is why the wait searches the whole decor view.
        FeedCommandHandler(28).accept(RewardStatusModel())
        Servers.await { "Trailblazer: A free month of Summit Pass" in texts(activity.window.decorView) }
        // A NavigationButtonModel under mode 3 should open a WebFragment. Its WebPayload is read
        // back from the fragment's arguments under "payload", and a URL ending in
        // spaces/1/settings ties it to network 1, set above.
        FeedCommandHandler(3).accept(NavigationButtonModel())
        Servers.await { FragmentNavigator.currentFragment is WebFragment }
        val page = FragmentNavigator.currentFragment!!.requireArguments().getSerializable("payload") as WebPayload
        assertTrue(page.targetUrl.endsWith("spaces/1/settings"))
    }

    /** Error toasts (server message or a fixed text); a space's feed reports unseen posts until the space's screen shows them. */
    @Test
    fun errorsBecomeToastsAndUnseenFeedPostsAreNoticed() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        FeedCommandHandler(5).accept(CommandError(IllegalStateException("Feed unavailable")))
        assertEquals("Feed unavailable", (ShadowToast.getLatestToast().view as TextView).text)
        // A plain RuntimeException shows a fixed text instead of its own message, unlike the
        // CommandError above, whose message became the toast.
        FeedCommandHandler(26).accept(RuntimeException("no permission"))
        assertEquals("Your contacts could not be loaded.", (ShadowToast.getLatestToast().view as TextView).text)

        // The new post's id is kept so the seen ids can be compared with it below.
        val posted = Servers.send("POST", "posts", """{"space_id": 77, "body": "New trail"}""").asJsonObject.get("id").asLong
        // Emptying the stored feed ids for space 77 makes the new post count as unseen when mode
        // 20 checks the space.
        IndicatorsRepository.updateFeedIndicator(77, emptyList())
        FeedCommandHandler(20).accept(OwnableSpace.get(77))
        Servers.await { OwnableSpace.get(77).feedFeature.hasNewActivity }
        SolmeBexFragment.create(77).show() // the space's feed shown: its posts are seen (FeedIndicatorConsumer 0)
        // lastSeenFeedIds is keyed by Long, hence 77L. Once it holds just the new post, running
        // mode 20 again should clear hasNewActivity.
        Servers.await { IndicatorsRepository.lastSeenFeedIds[77L] == listOf(posted) }
        FeedCommandHandler(20).accept(OwnableSpace.get(77))
        Servers.await { !OwnableSpace.get(77).feedFeature.hasNewActivity }
    }

    /** A title's drawer icon (the chat list's) opens the drawer (11); a captured video thumbnail reaches its posts. */
    @Test
    fun theDrawerIconOpensTheDrawerAndVideoThumbnailsReachTheirPosts() {
        Servers.saveSession()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        FragmentNavigator.popToConversationListFragment()
        Servers.await { FragmentNavigator.currentFragment is ConversationListFragment }
        activity.findViewById<ViewGroup>(R.id.title_primary_left).getChildAt(0).performClick()
        // The wait below advances the main looper 50 ms per poll and calls computeScroll, because
        // isDrawerOpen turns true only when the slide has finished.
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer slides open: nothing draws here, so run the clock and its slide by hand.
        Servers.await { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        // The wait on the network-1 subscription keeps the event below from being triggered before
        // the channel listens.
        RealtimeSession.registerSessionChannels() // as a sign-in does
        Realtime.resume()
        Servers.await { Servers.isSubscribed("network-1") }
        // The stored card's videoAssetId matches the event's external_asset_id, so
        // findPostsWithVideoAsset has a post to update.
        Feed.storeCard(PostCard(PostData(id = 720, videoAssetId = "vid-1")), false)
        Servers.trigger("network-1", "video_thumbnail_captured", """{"external_asset_id": "vid-1", "thumbnail_url": "https://x.test/t.jpg"}""")
        // single() fails when zero or several stored posts share the asset id, so the wait also
        // requires exactly one match.
        Servers.await { Feed.findPostsWithVideoAsset("vid-1").single().data.mainImageUrl == "https://x.test/t.jpg" }
        assertEquals("https://x.test/t.jpg", Feed.findPostsWithVideoAsset("vid-1").single().data.mainImageUrl)
    }

    /** From a screen: the chat composer's image button offers the camera, which opens once allowed. */
    @Test
    fun theChatComposersImageButtonOpensTheCameraOnceAllowed() {
        Servers.saveSession()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        // The camera permission is granted up front, so choosing Take photo is expected to start
        // the capture intent directly.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        LegacyPairConversationDetailFragment.launchForMember(PersonThinData().apply { id = 2 })
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        Servers.await { all(activity.window.decorView).any { it.contentDescription == activity.getString(R.string.attach_image) } }
        all(activity.window.decorView).first { it.contentDescription == activity.getString(R.string.attach_image) }.performClick()
        Servers.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The option is searched in the dialog's own window, not the activity's, because the
        // chooser is a separate window.
        all(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == "Take photo" }.performClick()
        // peek leaves the started intent queued, so the next line can still take it with
        // nextStartedActivityForResult.
        Servers.await { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)
        Servers.send("PUT", "conversations/1", """{"unread_message_count": 3}""") // opening the chat marked it read; others expect it unread
    }
}
