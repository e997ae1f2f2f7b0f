/*
 * Drives the table of contents of space 11, opened through a deep link, and the lessons it opens
 * in PostDetailFragment. open waits for loaded content and an "Up next: " line. tap finds a label
 * and clicks its nearest clickable ancestor, and awaitLesson waits for a lesson body. The test
 * opens lessons from a row, the progress button and the next-lesson card. It marks a lesson
 * completed and refreshes, then deletes the progress on the server and pushes a reset.
 */
package com.syrino.android.features.course

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TableOfContentsTest {

    /**
     * Depth-first list that includes the root itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Texts of every TextView in the current fragment, hidden ones included.
     */
    private fun texts() = views(FragmentNavigator.currentFragment!!.requireView()).mapNotNull { (it as? TextView)?.text?.toString() }

    /**
     * Labels are often not clickable themselves, so the walk climbs from the label through its
     * parents to the first view with a click listener. It throws if no TextView has the text or no
     * ancestor is clickable.
     */
    private fun tap(text: String) = generateSequence(views(FragmentNavigator.currentFragment!!.requireView()).first { (it as? TextView)?.text?.toString() == text }) { it.parent as? View }
        .first { it.hasOnClickListeners() }.performClick()

    private fun open() {
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/spaces/11/content")
        // Both conditions are needed: the loaded flag alone could be true before the "Up next: "
        // line is rendered.
        Servers.await { (FragmentNavigator.currentFragment as? TableOfContentsFragment)?.isContentLoaded == true && "Up next: " in texts().joinToString() }
    }

    /**
     * The body must equal some TextView's whole text, not merely occur inside it.
     */
    private fun awaitLesson(body: String) = Servers.await { FragmentNavigator.currentFragment is PostDetailFragment && body in texts() }

    /**
     * A row opens its lesson (ChatCallbackDispatcher 21); the progress button (19, 20) and the card to the next lesson
     * (22) open the member's next lesson, and once it is completed and the list pulled to refresh (DispatchRunnable 9),
     * the one after; a reset of the member's progress on the server loads it again (DispatchRunnable 21).
     */
    @Test
    fun lessonsOpenFromTheTableOfContentsAndTheProgressButtonGoesOn() {
        Servers.saveSession()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding()
        open()
        tap("Ridge loop in fog")
        awaitLesson("Cold start at dawn; views cleared by noon.")
        open()
        tap("Continue course")
        awaitLesson("Cold start at dawn; views cleared by noon.")

        // Watching the lesson's video to its end marks it completed (CourseObserver's call).
        open()
        // The progress line is captured before marking so its change can be checked after the
        // refresh.
        val progress = texts().first { it.endsWith("lessons completed") }
        var marked = false
        // Marks lesson 731 completed on space 11's course feature; the error callback throws an
        // AssertionError with the error's message.
        SolmeBex.get(11).courseFeature.markProgress(null, 731, "completed", { marked = true }, { throw AssertionError(it.message) })
        Servers.await { marked }
        (FragmentNavigator.currentFragment as TableOfContentsFragment).getTableOfContentsComponent().model.onRefreshListener!!()
        // After the refresh, the next lesson moves on to "River crossing".
        Servers.await { "Up next: River crossing" in texts() }
        assertNotEquals(progress, texts().first { it.endsWith("lessons completed") })
        tap("Continue course")
        awaitLesson("Water was knee high near mile four.")
        // Back returns to the table of contents, which must still show the new next lesson.
        activity.onBackPressedDispatcher.onBackPressed()
        Servers.await { FragmentNavigator.currentFragment is TableOfContentsFragment && "Up next: River crossing" in texts() }
        tap("Up next: River crossing")
        awaitLesson("Water was knee high near mile four.")

        // The server resets the member's progress (TocProgressResetEvent): the driver loads again (DispatchRunnable 21).
        activity.onBackPressedDispatcher.onBackPressed()
        Servers.await { FragmentNavigator.currentFragment is TableOfContentsFragment && "Up next: River crossing" in texts() }
        // Each progress mark of course 11 is deleted directly on the server; the screen learns of
        // it only through the pushed reset.
        for (mark in Servers.get("course_progress?course_id=11").asJsonArray) Servers.send("DELETE", "course_progress/${mark.asJsonObject["id"]}", "{}")
        // The reset is pushed only once network 1's channel is subscribed, so it cannot be missed.
        Servers.await { Servers.isSubscribed("network-1") }
        Servers.trigger("network-1", "toc_progress_reset", """{"space_id": 11}""")
        // With no progress left, the next lesson is back to the first, "Ridge loop in fog".
        Servers.await { "Up next: Ridge loop in fog" in texts() }
    }
}
