/*
 * Drives the composer UI of MainActivity against the test server, where each test asserts on what
 * the server stored. start saves a session, builds the activity and waits for landing, and every
 * test calls it first. views flattens a view tree. find searches a showing dialog before the
 * activity window, and tap waits until a labelled view exists and clicks it. answer replies to the
 * activity the app last started for a result, and stored reads the server's JSON records for a
 * path.
 */
package com.syrino.android.features.composer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What a member attaches goes out with it: a comment's picked file, a new post's recorded video, mention and hashtag. */
@RunWith(RobolectricTestRunner::class)
class AttachmentsTest {
    /**
     * Assigned by start; any helper that touches it before start runs throws on the uninitialised
     * lateinit.
     */
    private lateinit var activity: MainActivity

    /**
     * The session is saved before the activity is built, and awaitLanding must finish before any
     * tap so the taps hit the landed screen.
     */
    private fun start() {
        Servers.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding()
    }

    /**
     * Depth-first, parent before children; a null root gives an empty list, which lets find pass a
     * missing dialog straight in.
     */
    private fun views(v: View?): List<View> = listOfNotNull(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Dialog views are listed first, so a label present in both a showing dialog and the screen
     * behind resolves to the dialog. Only shown TextViews whose whole text equals the label match.
     */
    private fun find(text: String) = (views(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView) + views(activity.window.decorView))
        .firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
    /**
     * performClick returns a non-null Boolean, so the await ends as soon as a matching view exists
     * and has been clicked once, whether or not a listener handled it.
     */
    private fun tap(text: String) = Servers.await { find(text)?.performClick() != null }
    /**
     * Sets the text of the first EditText, in tree order, of the current fragment; the fragment
     * must have a view.
     */
    private fun type(text: String) = views(FragmentNavigator.currentFragment!!.requireView()).filterIsInstance<EditText>().first().setText(text)
    /**
     * Null when no toast was shown or its view is not a TextView, so comparisons with a message
     * are then simply false.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /** Answers the started picker or camera as the device does: a content URI of a small file, or nothing (cancelled). */
    private fun answer(name: String?, bytes: String = "", type: String? = null) {
        // nextStartedActivityForResult consumes the queued launch, so each answer replies to
        // exactly one picker or camera start.
        val started = shadowOf(activity).nextStartedActivityForResult
        // A cancelled result carries no data intent.
        if (name == null) return shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        val uri = Uri.parse("content://files/picked/$name")
        // The default empty bytes give a zero-length file, which the tests use to provoke the
        // "empty upload" and "could not be uploaded" paths.
        shadowOf(activity.contentResolver).registerInputStream(uri, bytes.byteInputStream())
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setDataAndType(uri, type))
    }

    /**
     * The path may carry a URL-encoded query, e.g. "comments?body=No%20map%20today" for the body
     * "No map today"; the answer is read as an array of objects.
     */
    private fun stored(path: String) = Servers.get(path).asJsonArray.map { it.asJsonObject }

    @Test
    fun aCommentGoesOutWithItsPickedFile() {
        start()
        // Opens the detail screen of post 709, where the comment composer lives.
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/posts/709")
        tap("File")
        answer(null) // cancelled: the comment goes out as it is
        type("No map today")
        tap("Post")
        // Stored, and answered: "Post" taps are ignored while a comment is being sent.
        Servers.await { stored("comments?body=No%20map%20today").isNotEmpty() && !(FragmentNavigator.currentFragment as PostDetailFragment).isSubmitting }
        // With the pick cancelled, the stored comment has no asset_url field at all.
        assertFalse(stored("comments?body=No%20map%20today").single().has("asset_url"))

        tap("File")
        // Without bytes this file is empty, so the server refuses it and the comment "Map
        // attached" is not stored.
        answer("empty.txt", type = "text/plain")
        type("Map attached")
        tap("Post")
        Servers.await { find("The upload is empty") != null } // the server's answer, and nothing is sent
        assertTrue(stored("comments?body=Map%20attached").isEmpty())
        tap("File")
        // A fresh pick replaces the refused one, and its name shows in the composer before
        // anything is sent.
        answer("ridge-map.txt", "N 47.1 E 11.4", "text/plain")
        assertTrue(find("File: ridge-map.txt") != null)
        tap("Post")
        Servers.await { find("Ada: Map attached\nAttached: ridge-map.txt") != null }
        val url = stored("comments?body=Map%20attached").single()["asset_url"].asString
        // The comment's asset_url must match an uploaded asset record whose name is the picked
        // file name; these file uploads appear under video_assets.
        assertEquals("ridge-map.txt", stored("video_assets").single { it["asset_url"]?.asString == url }["name"].asString)
        // After a successful send, both the fragment's attached file and its label are cleared.
        assertTrue((FragmentNavigator.currentFragment as PostDetailFragment).attachedFile == null && find("File: ridge-map.txt") == null)
    }

    @Test
    fun aNewPostIsSavedWithItsRecordedVideo() {
        start()
        // With the camera allowed, "Record video" starts the capture activity directly rather than
        // asking for permission.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        fun record(name: String?, bytes: String = "") {
            tap("Add video")
            tap("Record video")
            // peek leaves the launch queued, so answer can still consume it.
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(activity).peekNextStartedActivityForResult().intent.action)
            answer(name, bytes)
        }
        tap("New post")
        type("Ridge loop without video")
        record(null) // cancelled: the post is saved as it is
        tap("Save")
        Servers.await { FragmentNavigator.currentFragment !is PostFragment }
        assertFalse(stored("posts?body=Ridge%20loop%20without%20video").single().has("video_asset_id"))
        // With no video there must be no processing toast.
        assertFalse(toast() == "Your video is processing and will appear shortly.")

        tap("New post")
        // An empty recording fails to upload and yields the failure toast, and the member can
        // record again.
        record("empty.mp4")
        Servers.await { toast() == "The video could not be uploaded" }
        record("ridge-loop.mp4", "frames")
        Servers.await { find("ridge-loop.mp4") != null } // the editor names the uploaded video
        assertTrue(find("Save")!!.isEnabled) // the video alone is a change to save
        type("Ridge loop on video")
        tap("Save")
        Servers.await { toast() == "Your video is processing and will appear shortly." }
        val video = stored("video_assets").single { it["name"]?.asString == "ridge-loop.mp4" }
        // The saved post's video_asset_id is the id of the asset record named "ridge-loop.mp4".
        assertEquals(video["id"].asString, stored("posts?body=Ridge%20loop%20on%20video").single()["video_asset_id"].asString)
        // A new post from a written draft opens with its text, ready to save.
        Servers.await { FragmentNavigator.currentFragment !is PostFragment }
        PostFragment.create(DraftQuickPost.create().apply { text = "Ridge loop draft" }).show()
        // The draft's text alone makes Save enabled.
        Servers.await { find("Ridge loop draft") != null && find("Save")!!.isEnabled }
    }

    @Test
    fun aNewPostCarriesTheMemberAndHashtagPickedFromItsLists() {
        start()
        tap("New post")
        // The EditText is held directly because append leaves the cursor at the end, where mention
        // and hashtag detection looks.
        val edit = views(FragmentNavigator.currentFragment!!.requireView()).filterIsInstance<EditText>().first()
        edit.append("Meet @Gr")
        // Picking from the list replaces "@Gr" with "@Grace " including a trailing space, so the
        // cursor moves past the mention.
        tap("Grace Hopper")
        assertEquals("Meet @Grace ", edit.text.toString())
        assertTrue(find("Grace Hopper") == null) // the list hides once the word at the cursor is no mention
        edit.append("#tr")
        // Exactly one shown ListView is expected, the hashtag suggestions for "#tr". Its rows load
        // asynchronously, hence the wait on childCount.
        val tags = views(edit.rootView).filterIsInstance<ListView>().single { it.isShown }
        Servers.await { tags.childCount > 0 }
        // The first suggestion completes "#tr" to "#tr ", so after "today" the body reads "Meet
        // @Grace #tr today".
        tags.performItemClick(tags.getChildAt(0), 0, 0)
        edit.append("today")
        assertFalse(tags.isShown)
        tap("Save")
        Servers.await { FragmentNavigator.currentFragment !is PostFragment }
        // In the query %40 is "@", %23 is "#" and %20 is a space; exactly one such post must be
        // stored.
        assertEquals(1, stored("posts?body=Meet%20%40Grace%20%23tr%20today").size)
    }
}
