/*
 * Runs post, member, prompt and dialog actions directly in a Robolectric MainActivity against
 * Servers. Each test checks what reached the server, what the dialogs and toasts showed, and what
 * each action reported through onDismiss. onDismiss appends every result to results, reducing a
 * MoreMenuResult to its menuAction, so tests compare one flat list in order. Dialog choices are
 * made by text with tap, which idles the main looper and searches only the latest showing dialog.
 * Servers.await polls until asynchronous server work has landed.
 */
package com.syrino.android.features.feed

import actions.DismissResultListener
import app.features.movepost.DismissThenRunAction
import actions.ErrorDisplayHandler
import actions.PersonFollowBlockAction
import com.syrino.android.data.models.User
import actions.PostCardAction
import actions.PostMoreMenuAction
import actions.PromptDismissAction
import actions.ReportPersonAction
import actions.ShareCardAction
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.EventDeletePopup
import org.junit.Assert.assertFalse
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.testing.Servers
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PostActionsTest {
    private lateinit var activity: MainActivity
    private val results = mutableListOf<Any?>()
    /**
     * JUnit builds a new instance per test, so results starts empty each time. Values other than a
     * MoreMenuResult, null included, are appended as they are.
     */
    private val onDismiss = MNConsumer<Any?> { results += if (it is MoreMenuResult) it.menuAction else it }

    @Before
    fun setUp() {
        Servers.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Builds the card from the server's current copy of the post, so it reflects changes made by
     * earlier steps.
     */
    private fun card(id: Int) = PostCard.create(Gson().fromJson(Servers.get("posts/$id"), PostData::class.java))
    /**
     * Reads one field of a server record as a string, or null when the field is absent. Booleans
     * come back as "true" or "false".
     */
    private fun field(path: String, name: String) = Servers.get(path).asJsonObject.get(name)?.asString
    private fun reports() = Servers.get("reports").asJsonArray.map { it.toString() }
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
    private fun menu(card: PostCard, mode: Int) = PostMoreMenuAction(AtomicInteger(0), card, onDismiss, mode).run()

    /** The view showing [text] in the dialog on top; tap it with performClick. */
    private fun shown(text: String): View? {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v else
            (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Idling first lets a dialog posted to the main looper show before the search. The result
        // is null when the latest dialog is closed or there is none.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it) }
    }
    /**
     * Throws when the text is not in the showing dialog, so the test fails at the missing choice.
     */
    private fun tap(text: String) = shown(text)!!.performClick()

    @Test
    fun cheerSaveAndMuteReachTheServerAndTheMenuOwner() {
        val card = card(701)
        // Cheering is expected to set the server flag and report 1.
        PostCardAction(0, onDismiss, card).run()
        Servers.await { results.isNotEmpty() }
        assertEquals("true", field("posts/701", "has_current_user_cheered"))
        assertEquals(listOf<Any?>(1), results)

        // Running mode 0 twice toggles the save. The first run adds no result, only the toast. The
        // second unsaves and reports 3, as the list of results shows.
        menu(card, 0)
        Servers.await { toast() == "The post is saved" }
        assertEquals("The post is saved", toast())
        menu(card, 0)
        Servers.await { results.size == 2 }
        assertEquals(listOf<Any?>(1, 3), results)
        assertEquals("false", field("posts/701", "has_current_user_bookmarked"))

        menu(card, 1) // the warning reports nothing while it shows; Cancel reports 0 as it closes
        assertEquals(2, results.size)
        tap("Cancel")
        Servers.await { results.size == 3 }
        menu(card, 1)
        tap("Mute") // 4 once muted, and nothing as the warning closes
        Servers.await { results.size == 4 }
        assertEquals(listOf<Any?>(1, 3, 0, 4), results)
        assertEquals("true", field("posts/701", "has_current_user_muted_before"))
        menu(card, 1) // unmuting asks nothing
        Servers.await { results.size == 5 }
        assertEquals("false", field("posts/701", "has_current_user_muted"))
    }

    @Test
    fun reportHideBlockAndDeleteAPost() {
        menu(card(702), 3)
        tap("It's offensive")
        Servers.await { results.isNotEmpty() }
        // Read before the block, so the later comparison shows that blocking raised it.
        val stale = Feed.staleGeneration
        // Hiding is stored on the server as a report with reason not_interesting, as the
        // assertions below check.
        menu(card(703), 5)
        tap("Hide")
        Servers.await { results.size == 2 }
        assertTrue(reports().any { "\"post_id\":702" in it && "offensive" in it })
        assertTrue(reports().any { "\"post_id\":703" in it && "not_interesting" in it })
        assertEquals("The question is hidden", toast())

        menu(card(704), 4)
        tap("Block")
        Servers.await { results.size == 3 }
        assertEquals("42", field("blocked_members/42", "id"))
        assertTrue(Feed.staleGeneration > stale)

        menu(card(705), 2)
        Servers.await { results.size == 4 }
        // Results come in the order the actions ran: report 8, hide 8, block 10, delete 7.
        assertEquals(listOf<Any?>(8, 8, 10, 7), results)
        assertTrue(Servers.get("posts").asJsonArray.none { it.asJsonObject["id"].asInt == 705 })
        assertEquals("Deleted", toast())
    }

    /** Events: creator-only ones go at once, recurring ones ask which, external meetings get their own popup; others' events ask to message their people first. */
    @Test
    fun deletesCreatorOnlyEventsAtOnceAndAsksForRecurringOnes() {
        // Post 706 goes straight from the menu without a dialog choice and reports 7.
        menu(card(706), 2)
        Servers.await { results.isNotEmpty() }
        menu(card(707), 2)
        tap("This event only") // PostCardAction 1, not creator-only: the message popup first, for this instance
        Servers.await { FragmentNavigator.currentFragment is EventMessageAllPopup }
        assertTrue(FragmentNavigator.currentFragment!!.requireArguments().getBoolean("instance_only"))
        menu(card(707), 2)
        tap("All events")
        Servers.await { Servers.get("posts").asJsonArray.none { it.asJsonObject["id"].asInt == 707 } }
        assertEquals(listOf<Any?>(7), results)
        assertTrue(Servers.get("posts").asJsonArray.none { it.asJsonObject["id"].asInt == 706 })

        // This event is both creator_only_rsvp and recurring, so "This event only" removes that
        // instance at once and adds a second result.
        val id = Servers.send("POST", "posts", """{"post_type": "event", "event": {"creator_only_rsvp": true, "is_recurring": true}}""").asJsonObject["id"].asInt
        val series = card(id)
        menu(series, 2)
        tap("This event only") // creator-only: this instance goes at once
        Servers.await { results.size == 2 }
        menu(series, 2) // gone by now: ErrorDisplayHandler 3 shows the refusal
        tap("This event only")
        // The refusal shows the server's not-found text for the post's path in a dialog, not a
        // toast.
        Servers.await { shown("Not found: /api/posts/$id") != null }

        // Creates an event post from the given event JSON and returns its card, so each case
        // differs only in its event fields.
        fun event(json: String) = card(Servers.send("POST", "posts", """{"post_type": "event", "event": $json}""").asJsonObject["id"].asInt)
        menu(event("""{"location_type": "zoom"}"""), 2) // an external meeting: its own delete popup
        Servers.await { FragmentNavigator.currentFragment is EventDeletePopup }
        menu(event("""{"location_type": "online"}"""), 2) // open to others' RSVPs: the message popup first, for every instance
        Servers.await { FragmentNavigator.currentFragment is EventMessageAllPopup }
        assertFalse(FragmentNavigator.currentFragment!!.requireArguments().getBoolean("instance_only"))
    }

    @Test
    fun sharesThroughTheShareSheet() {
        // The started activity is a chooser whose EXTRA_INTENT carries the post link. The result 5
        // is already present without a wait.
        ShareCardAction(activity, card(701), 0, onDismiss).run()
        val chooser = shadowOf(activity.application).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://syrino.example/posts/701", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(listOf<Any?>(5), results)
    }

    @Test
    fun followBlockAndReportAMember() {
        val ada = Person(43, "Ada")
        // Mode 1 follows, and mode 3 blocks after the Block confirmation. Here the results are the
        // names FOLLOW and BLOCK, not numbers.
        PersonFollowBlockAction(ada, onDismiss, 1).run()
        Servers.await { results.isNotEmpty() }
        PersonFollowBlockAction(ada, onDismiss, 3).run()
        tap("Block")
        Servers.await { results.size == 2 }
        assertEquals(listOf<Any?>("FOLLOW", "BLOCK"), results)
        assertEquals("43", field("followed_members/43", "id"))
        assertEquals("You have blocked Ada", toast())
        // UserToggleConsumer 2 and 0 keep the relations locally too
        assertTrue(User.current().hasFollowedMember(43) && 43L in User.current().data.blockedUserIds.orEmpty())

        // The report sends member_id 43 with context_id 9, and the chosen reason is stored as
        // impersonation.
        ReportPersonAction(ada, 9L, "fake", 0).run()
        tap("They're pretending to be someone else")
        Servers.await { reports().any { "\"member_id\":43" in it } }
        assertTrue(reports().any { "impersonation" in it && "\"context_id\":9" in it })
    }

    @Test
    fun dismissesAPromptForGood() {
        var done = false
        // The MNAction runs once the dismissal is done, so waiting on done orders the server check
        // after it.
        PromptDismissAction(activity, "complete_profile", MNAction { done = true }, fn.ErrorCodeConsumer(0), 1).run()
        Servers.await { done }
        assertEquals("true", field("prompts/complete_profile", "dismissed_permanently"))
    }

    @Test
    fun failuresAreShownAndSkippedResultsAreNotReported() {
        // Post 9999 does not exist on the server, so the cheer fails. The error shows in a dialog,
        // and nothing reaches results.
        PostCardAction(0, onDismiss, PostCard(PostData(id = 9999))).run()
        Servers.await { shown("Not found: /api/posts/9999") != null }
        tap("Okay")
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing }) // ErrorDisplayHandler 0 closed the loading dialog too
        assertEquals(listOf<Any?>(), results)
        // Mode 1 shows the exception's message as a toast rather than a dialog.
        ErrorDisplayHandler(1).accept(CommandError(RuntimeException("offline")))
        assertEquals("offline", toast())

        // Between the two listeners only one result is recorded, the single 0 asserted below.
        DismissResultListener(AtomicInteger(100), onDismiss, 0).onDismiss(null)
        DismissResultListener(AtomicInteger(0), onDismiss, 1).onDismiss(null)
        assertEquals(listOf<Any?>(0), results)
    }

    @Test
    fun moveConfirmDialogClosesAroundItsAction() {
        val ran = mutableListOf<Boolean>()
        // Each mode gets a freshly shown dialog. The action records whether that dialog was still
        // showing when it ran: mode 0 closes it first, while modes 2 and 3 run with it open.
        for (mode in listOf(0, 2, 3)) {
            val dialog = SmallDialogBuilder().withSubtitle(android.R.string.ok).show()
            shadowOf(Looper.getMainLooper()).idle()
            DismissThenRunAction(dialog, MNAction { ran += ShadowDialog.getLatestDialog().isShowing }, mode).run()
        }
        assertEquals(listOf(false, true, true), ran)
        assertTrue(ShadowDialog.getLatestDialog().isShowing) // mode 3 only makes it dismissible again
    }
}
