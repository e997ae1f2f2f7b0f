/*
 * Robolectric tests that go from a post's deep link through its author's "Chat" button into the
 * legacy pair chat screen, act on it as a user would, and check what the test server stores. The
 * view-tree helpers find shown texts, tap them, fill the single composer field and answer the
 * camera intent. Each test runs after the @Before sign-in, opens the chat with chatWithGrace, then
 * sends through the composer. Each test ends by deleting the messages and conversation it made.
 */
package com.syrino.android.features.chat.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PostAuthorChatTest {

    private lateinit var activity: MainActivity

    /** Ada (user 1) is signed in to network 1 and the app has started. */
    @Before
    fun signIn() {
        // The session is saved before the activity is built, and the current user is set only
        // after the landing wait.
        Servers.saveSession()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding()
        AppSession.currentUser = User.from(UserData(id = 1))
    }

    /**
     * Depth-first: the view comes first, then each child's subtree in child order; a view that is
     * not a ViewGroup yields a list holding only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Returns the first TextView with exactly this text that isShown (it and all its ancestors
     * visible), or null if there is none.
     */
    private fun shown(text: String) = views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

    private fun tap(text: String) {
        // The view is looked up again after the wait, because the one found inside the await block
        // is not kept.
        Servers.await { shown(text) != null }
        shown(text)!!.performClick()
    }

    /**
     * Searches only the latest dialog and only while it is showing, so a closed or missing dialog
     * gives null.
     */
    private fun dialogText(text: String) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::views)
        ?.filterIsInstance<TextView>()?.firstOrNull { it.text.toString() == text }

    private fun send(text: String) {
        // single() fails unless the screen has exactly one EditText; an empty text still taps
        // Send.
        views(activity.window.decorView).filterIsInstance<EditText>().single().setText(text)
        tap("Send")
    }

    /** "+" -> "Take photo", and the camera app answers as its contract says: a small [photo] in the extra "data", or cancelled. */
    private fun takePhoto(photo: Bitmap?) {
        // The attach button is found by its content description, not by position.
        views(activity.window.decorView).filterIsInstance<ImageButton>().first { it.contentDescription == "Attach an image" }.performClick()
        Servers.await { dialogText("Take photo") != null }
        dialogText("Take photo")!!.performClick()
        // Waits for the camera intent, then answers that same intent; a null photo gives
        // RESULT_CANCELED, and the "data" extra is still put, holding null.
        Servers.await { shadowOf(activity).peekNextStartedActivityForResult() != null }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent,
            if (photo == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, Intent().putExtra("data", photo))
    }

    /** posts/731 -> "Chat" on Grace Hopper's card: her chat, on the legacy screen. */
    private fun chatWithGrace(): LegacyPairConversationDetailFragment {
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/posts/731") {}
        tap("Chat")
        Servers.await { FragmentNavigator.currentFragment is LegacyPairConversationDetailFragment && shown("Grace Hopper") != null }
        return FragmentNavigator.currentFragment as LegacyPairConversationDetailFragment
    }

    /**
     * A member not chatted with yet: the chat opens titled with her name; an empty Send sends nothing; the first
     * message makes the private conversation on the server, lists under the sender, and the card opens it again.
     */
    @Test
    fun theFirstMessageToAPostsAuthorMakesTheirChat() {
        val chat = chatWithGrace()
        // Counting first lets the test prove that the empty send stored nothing: two sends must
        // add exactly one message.
        val sent = Servers.get("messages").asJsonArray.size()
        send("")
        send("Hi from the post")
        // The wait ends only when the conversation is no longer partial, the text and sender line
        // are shown, and the prompt to say hello is gone.
        Servers.await { !chat.conversation.isPartialConversation() && shown("Hi from the post") != null && shown("Ada Lovelace · just now") != null && shown("Say hello to Grace") == null }
        assertEquals(sent + 1, Servers.get("messages").asJsonArray.size())
        val id = chat.conversation.id
        val stored = Servers.get("conversations/$id").asJsonObject
        // Type and member ids are compared as one pair; the set ignores the order of the users.
        assertEquals("private" to setOf(1L, 7L), stored["type"].asString to stored["users"].asJsonArray.map { it.asJsonObject["id"].asLong }.toSet())
        assertEquals("Hi from the post", Servers.get("messages?conversation_id=$id").asJsonArray.single().asJsonObject["html_text"].asString)
        FragmentNavigator.handleBackPressed()
        val again = chatWithGrace()
        Servers.await { shown("Hi from the post") != null }
        assertEquals(id, again.conversation.id)
        Servers.send("DELETE", "messages/${Servers.get("messages?conversation_id=$id").asJsonArray.single().asJsonObject["id"]}", "")
        Servers.send("DELETE", "conversations/$id", "")
    }

    /**
     * A photo for the chat: a cancelled camera attaches nothing and the text goes alone; the photo the camera app hands back
     * shows its upload on the bar, then the photo, and Send stores it as an image message the chat shows.
     */
    @Test
    fun aPhotoTakenInTheChatIsUploadedAndSent() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val chat = chatWithGrace()
        // The progress bar counted is the one that is a direct child of the composer's root view.
        val progress = views(activity.window.decorView).filterIsInstance<ProgressBar>().first { it.parent === chat.composer.rootView }
        takePhoto(null)
        send("No photo")
        Servers.await { shown("No photo") != null && !chat.conversation.isPartialConversation() }
        val id = chat.conversation.id
        val messages = { Servers.get("messages?conversation_id=$id").asJsonArray.map { it.asJsonObject } }
        assertEquals(listOf("text"), messages().map { it["type"].asString })
        takePhoto(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        // Checked right after the camera result, before any wait, so the upload must show at once.
        assertTrue(progress.isShown)
        val preview = chat.composer.attachmentComponent.rootView
        Servers.await { preview.isShown && !progress.isShown }
        send("The trail")
        // Three stored messages: the "No photo" text, the image, and "The trail"; the next line
        // reads the image at index 1.
        Servers.await { messages().size == 3 && shown("The trail") != null && !preview.isShown }
        val image = messages()[1]
        // The thumbnail is downloaded and decoded so its size can be compared with the 64 by 48
        // bitmap the camera returned.
        val stored = java.net.URL(image["thumbnail_url"].asString).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(Triple("image", 64, 48), Triple(image["type"].asString, stored.width, stored.height))
        Servers.await { views(activity.window.decorView).any { it is ImageView && it.isShown && it.contentDescription == "Image" } }
        messages().forEach { Servers.send("DELETE", "messages/${it["id"]}", "") }
        Servers.send("DELETE", "conversations/$id", "")
    }
}
