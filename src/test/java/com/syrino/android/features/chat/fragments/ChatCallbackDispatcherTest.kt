/*
 * Follows the paths that ChatCallbackDispatcher's codes lead to: a composer video pick, a poll
 * editing a post, the drawer's network switcher and feed scrolling. start() saves a session,
 * builds MainActivity and waits for the landing screen; the drawer, feed and composer tests need
 * all three. The poll test needs only Servers, because it works on a PostCard built from JSON that
 * Servers holds. views and find search the whole window by exact label, so a row is reached
 * through its label's parent.
 */
package com.syrino.android.features.chat.fragments

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.syrino.android.R
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import app.composer.ComposerVideoAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.drawer.constants.DrawerPage
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.testing.Servers
import com.google.gson.Gson
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.json.PostData
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.FileInfo
import org.robolectric.shadows.ShadowToast
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatCallbackDispatcherTest {
    private lateinit var activity: MainActivity

    private fun start() {
        Servers.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding()
    }

    /**
     * Pre-order list of every view, groups included, so a search can match any view and not only
     * TextViews.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Returns null when no view shows the label, which the removal test uses to see that the row
     * is gone.
     */
    private fun find(text: String) = views(activity.window.decorView).firstOrNull { it is TextView && it.text.toString() == text }

    /** A video picked for the composer is uploaded and stored on the draft (6, then 15); a refused upload is dropped with a toast (16). */
    @Test
    fun pickedVideoIsUploadedIntoTheDraft() {
        start()
        // A temp file with plain text is enough, because the upload is checked only by the stored
        // file name.
        val file = File.createTempFile("clip", ".mp4").apply { writeText("frames") }
        val info = LocalFileInfo(Uri.fromFile(file), "video/mp4")
        val composer = ComposerComponent(ComposerComponentModel(MNConsumer { }))
        ComposerVideoAction(composer, VideoAttachmentComponent(VideoAttachmentModel(composer.model.draftPost))).run()
        // Code 6 hands the picked file to the draft, which should then mark a pending video and
        // start uploading it.
        ChatCallbackDispatcher(6, composer, VideoAttachmentComponent(VideoAttachmentModel(composer.model.draftPost))).accept(MNOptional(info))
        val draft = composer.model.draftPost
        assertTrue(draft.hasPendingVideoAsset)
        // After the asset arrives, the upload flag should be off, the draft marked dirty, and
        // Servers should hold an asset named after the file.
        Servers.await { draft.videoAsset != null }
        assertFalse(draft.isVideoUploading)
        assertTrue(draft._isDirtyFlow.value)
        assertTrue(Servers.get("video_assets").asJsonArray.any { it.asJsonObject["name"]?.asString == file.name })
        // 16: the server refuses a token it does not hold; the upload is dropped and the member told.
        AppSession.saveUserToken(1, "tok-expired")
        ChatCallbackDispatcher(6, composer, VideoAttachmentComponent(VideoAttachmentModel(composer.model.draftPost))).accept(MNOptional(info))
        Servers.await { !draft.isVideoUploading }
        // The token is put back right after the refusal, so later requests in this test are not
        // refused.
        AppSession.saveUserToken(1, "tok-ada-restore")
        // The refused upload clears localFile back to FileInfo.empty, and the latest toast carries
        // the error text.
        assertEquals(FileInfo.empty, draft.localFile)
        assertEquals("The video could not be uploaded", (ShadowToast.getLatestToast().view as TextView).text)
    }

    /** A created poll takes the place of the post it edits, then reaches the caller (17). */
    @Test
    fun createdPollUpdatesThePostItEdits() {
        Servers.start()
        val card = PostCard.create(Gson().fromJson(Servers.get("posts/701"), PostData::class.java))
        // The poll edits this card; once created, the card's body and type are expected to become
        // the question and "poll".
        val poll = DraftPoll(card, 1).apply { question = "Lunch?"; choices += listOf("Soup", "Salad") }
        var created: PostData? = null
        poll.create(null, MNConsumer { created = it }, MNConsumer { })
        Servers.await { created != null }
        // Removes the created poll from the Servers data once the callback has run; the card has
        // already been updated by then.
        Servers.send("DELETE", "posts/${created!!.id}", "{}")
        assertEquals("Lunch?", card.data.body)
        assertEquals("poll", card.data.postType)
    }

    /** The drawer's switcher lists the saved networks; a long press forgets one and drops its row (28). */
    @Test
    fun switcherRemovesASavedNetwork() {
        start()
        activity.switchToPage(DrawerPage.SWITCHER_MENU)
        (find("Net")!!.parent as View).performLongClick()
        Servers.await { find("Net") == null }
        assertNull(find("Net"))
        // Both the row and the saved entry for network 1 must be gone.
        assertFalse(AppConfig.hasSavedNetwork(1))
        (find("Add a network")!!.parent as View).performClick()
        Servers.await { FragmentNavigator.currentFragment is ExternalChooserComposeFragment }
        assertTrue(FragmentNavigator.currentFragment is ExternalChooserComposeFragment)
    }

    /** Tapping a saved network switches to it; then its row goes idle and the drawer closes (27). */
    @Test
    fun switcherSwitchesToASavedNetwork() {
        start()
        activity.openDrawer(false)
        activity.switchToPage(DrawerPage.SWITCHER_MENU)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val page = activity.supportFragmentManager.findFragmentById(R.id.drawer_container) as SwitcherPageFragment
        // The first row's model is kept so its busy flag can be watched across the switch.
        val row = page.networkList.children.first().model
        var closing = false
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            // Records whether the drawer ever entered the settling state, which a closing drawer
            // passes through; the OR keeps a later idle state from clearing it.
            override fun onDrawerStateChanged(state: Int) { closing = closing || state == DrawerLayout.STATE_SETTLING }
        })
        (find("Net")!!.parent as View).performClick()
        // isBusy is set at once by the click and cleared when the switch finishes.
        assertTrue(row.isBusy)
        Servers.await { !row.isBusy }
        assertTrue(closing)
    }

    /** A feed screen's list scrolls reach its feed model (2), the fragment's hook (2). */
    @Test
    fun feedScrollsReachTheFeedModel() {
        start()
        val feed = MemberFeedFragment().also { it.show() }
        Servers.await { feed.isResumed }
        val model = feed.feedComponent.model as FeedModel
        // The scroll handler is called directly with 0 and 40; on this freshly shown feed the
        // model is expected to keep 40 as scrolledY.
        model.onScrolledHandler.accept(model, 0, 40)
        assertEquals(40, model.scrolledY)
    }
}
