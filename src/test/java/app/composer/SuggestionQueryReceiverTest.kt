/*
 * Tests the suggestion lists that open while typing in two composers: the chat conversation
 * composer and the post ComposerComponent. Text is added with EditText.append, so each change
 * reaches the composer's text handling as a user edit would, and the assertions read the list's
 * visibility or the model's flags right after. The chat test needs a saved session and a finished
 * landing before it opens a conversation; the post test needs only the server and the activity.
 */
package app.composer

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.testing.Servers
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SuggestionQueryReceiverTest {

    /**
     * Walks a view tree depth first, parents before children, returning the root and every
     * descendant.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Typing "@gra" in the chat composer shows matching members; a plain word closes the list. */
    @Test
    fun typedMentionShowsMatchingMembers() {
        Servers.saveSession()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        LegacyBaseConversationDetailFragment.launchForMember(PersonThinData().apply { id = 2 })
        Servers.await { FragmentNavigator.currentFragment is LegacyBaseConversationDetailFragment }
        val root = activity.window.decorView
        Servers.await { views(root).any { it is EditText && it.isShown } }
        val edit = views(root).first { it is EditText && it.isShown } as EditText
        edit.append("hi @gra")
        // Advances the main looper clock by 400 ms so that work posted with a delay up to that
        // length has run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // The suggestion list is found by position: the first child of the edit field's
        // grandparent.
        val list = (edit.parent.parent as ViewGroup).getChildAt(0) as RecyclerView
        val grace = { views(list).any { it is TextView && it.text.toString() == "Grace Hopper" } }
        Servers.await(done = grace)
        assertTrue(grace())
        assertEquals(View.VISIBLE, list.visibility)
        // A plain word after the mention ends the query, and the list is expected to hide right
        // away, without idling the looper.
        edit.append(" there")
        assertEquals(View.GONE, list.visibility)
        // A bare "#" opens the hashtag list only with the network's HASHTAGS flag on (as the seed has it).
        edit.append(" #")
        assertEquals(View.VISIBLE, list.visibility)
        edit.append(" there")
        val before = AppSession.currentNetwork
        // A network built from NetworkData(1) does not have the HASHTAGS flag on, so the bare # is
        // expected to leave the list hidden. The earlier network is put back straight after the
        // append.
        AppSession.currentNetwork = Network.from(NetworkData(1))
        edit.append(" #")
        AppSession.currentNetwork = before
        assertEquals(View.GONE, list.visibility)
    }

    /** The post composer opens the mention list for "@", the hashtag list (logged) for one whole hashtag only (0). */
    @Test
    fun postComposerOpensMentionAndHashtagLists() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mentions = ArrayList<Boolean>()
        val composer = ComposerComponent(ComposerComponentModel(MNConsumer { }))
        // Every open or close of the mention list is recorded, so the final true, false shows one
        // open for the @ query and one close.
        composer.model.onToggleMentions = MNConsumer { mentions.add(it) }
        composer.createView(FrameLayout(activity))
        val edit = composer.getBinding().contentEditText
        edit.append("hi @ad")
        assertEquals(listOf(true), mentions)
        edit.append(" #")
        assertTrue(composer.model.hashtagsToggled)
        edit.append("tag")
        assertTrue(composer.model.hashtagsToggled)
        // Adding letters keeps a single whole hashtag and the flag stays on; the ! makes the token
        // no longer a whole hashtag, and the flag clears.
        edit.append("!")
        assertFalse(composer.model.hashtagsToggled)
        edit.append(" ok")
        assertEquals(listOf(true, false), mentions)
        // Opening the hashtag list is expected to send an event log to the server; the log is
        // polled for because it arrives asynchronously.
        val logged = { Servers.get("event_logs").toString().contains("open hashtags_list") }
        Servers.await(done = logged)
        assertTrue(logged())
    }
}
