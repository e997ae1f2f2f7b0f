/*
 * Checks ConsumerRouter kinds 4, 13 and 6 against a running MainActivity. Kind 4 is a return to
 * the foreground that reloads conversations and the feed; kinds 13 and 6 are attach buttons whose
 * picker results come back as LocalFileInfo. Started activities are read with
 * nextStartedActivityForResult and answered with receiveResult through Robolectric shadows. The
 * consumer passed to accept collects whatever the router hands on.
 */
package app.dispatch3

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ConsumerRouterTest {
    /**
     * Finds, depth first, the first TextView whose text equals text exactly; returns null for a
     * null view or when nothing matches.
     */
    private fun find(v: View?, text: String): View? = if (v is TextView && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /** Back in the foreground (4) the inbox is refetched and the feed refreshed; a caller's action runs after. */
    @Test
    fun resumeRefetchesInboxAndFeed() {
        Servers.saveSession()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.await { AppSession.isLoggedIn }
        // Conversations are cleared so that a count above zero can only come from the refetch on
        // resume.
        Conversations.clear()
        val stale = Feed.staleGeneration
        // Going through pause, stop, restart, start and resume brings the activity back to the
        // foreground.
        controller.pause().stop().restart().start().resume()
        Servers.await { Conversations.count > 0 && Feed.staleGeneration > stale }
        // The refetched count must equal the server's conversation list exactly, not merely be
        // above zero.
        assertEquals(Servers.get("conversations").asJsonArray.size(), Conversations.count)
        assertTrue(Feed.staleGeneration > stale)
        var done = false
        // Kind 4 gets an action and a null consumer, and the action must still run.
        ConsumerRouter(4).accept(MNAction { done = true }, null)
        Servers.await { done }
        assertTrue(done)
        // Clearing again leaves no conversations for the tests that run after this one.
        Conversations.clear()
    }

    /** The file button (13) hands on any picked file; the image button (6) a photo taken with the camera. */
    @Test
    fun attachButtonsHandOnThePickedFile() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val picked = ArrayList<Any?>()
        ConsumerRouter(13).accept(null, MNConsumer<Any?> { picked += it })
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The picker is answered with RESULT_OK and a content uri, and the consumer must receive
        // exactly one LocalFileInfo for that uri.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/1")))
        assertEquals("content://files/1", (picked.single() as LocalFileInfo).uri.toString())

        // Camera permission is granted before kind 6 runs, and its chooser dialog is searched only
        // after the main looper idles.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        ConsumerRouter(6).accept(null, MNConsumer<Any?> { picked += it })
        ShadowLooper.idleMainLooper()
        find(ShadowDialog.getLatestDialog()?.window?.decorView, "Take photo")!!.performClick()
        ShadowLooper.idleMainLooper()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera returns a 4 by 3 bitmap in the data extra, which must arrive as a
        // LocalFileInfo with type image/jpeg.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)))
        assertEquals("image/jpeg", (picked.last() as LocalFileInfo).mimeType)
    }
}
