/*
 * Runs the quiz flow end to end inside a full MainActivity against the test servers. start
 * restores a saved session and waits for landing. takeQuiz opens the course contents by deep link
 * and walks from the lesson card to the quiz and then to the results. The tests then read the
 * recorded attempts back from the server. Attempts stay on the server from step to step, so the
 * second test finds them by id and counts them rather than relying on position.
 */
package com.syrino.android.features.quiz

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.screens.QuizResultsFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuizFragmentTest {
    /**
     * Set by start, and every lookup walks this view tree, so a tap before start fails on the
     * uninitialized property.
     */
    private lateinit var screen: View

    /**
     * Depth-first search that returns the first visible TextView whose text equals the given one
     * exactly; hidden views and partial matches are skipped.
     */
    private fun shown(v: View, text: String): TextView? = if (v is TextView && v.isShown && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), text) } }

    /** Waits for [text] on screen and taps it (or the row holding it). */
    private fun tap(text: String) {
        Servers.await { shown(screen, text) != null }
        var v: View = shown(screen, text)!!
        // Climbs the parents until one has a click listener, so tapping a label inside a card or
        // answer row clicks the row; if none has one, the cast fails at the root.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /**
     * Reads every attempt on the server as a JSON object, in the server's order; the tests use
     * last, single by id and size on this list.
     */
    private fun attempts() = Servers.get("quiz_attempts").asJsonArray.map { it.asJsonObject }

    /** The course's table of contents -> the quiz lesson's card -> quiz; [picks] answer it, Finish shows the results. */
    private fun takeQuiz(vararg picks: String) {
        DeepLinkManager.handleLink("https://syrino.example/spaces/1/spaces/11/content")
        tap("Trail safety quiz")
        tap("Take the quiz")
        Servers.await { FragmentNavigator.currentFragment is QuizFragment && shown(screen, "What does a cairn mark?") != null }
        val finish = shown(screen, "Finish")!!
        // Finish is checked to be off before each pick, so with two picks it must still be off
        // after the first answer and turn on only after the last.
        picks.forEach { assertFalse(finish.isEnabled); tap(it) }
        assertTrue(finish.isEnabled)
        finish.performClick()
        Servers.await { FragmentNavigator.currentFragment is QuizResultsFragment && shown(screen, "Quiz results") != null }
    }

    private fun start() {
        Servers.saveSession()
        screen = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        // Waits for the app's start to finish before the test navigates.
        Servers.awaitLanding()
    }

    /** Finish stays off until each question has an answer; the scored attempt is recorded and its results show. */
    @Test
    fun aQuizLessonsCardOpensTheQuizAndFinishShowsTheResults() {
        start()
        takeQuiz("Figure eight", "A campsite")
        // With one of two answers correct, the results show 50% and Passed together with the
        // per-question breakdown.
        listOf("50%", "Passed", "1 of 2 questions correct", "What does a cairn mark?", "The trail").forEach { assertTrue(it, shown(screen, it) != null) }
        assertEquals(listOf(1, 2), attempts().last().let { listOf(it["correct_count"].asInt, it["question_count"].asInt) })
    }

    /** An unfinished attempt goes on (Finish completes it); a force-cancelled one is left and the quiz starts afresh. */
    @Test
    fun anUnfinishedAttemptGoesOnUnlessForceCancelled() {
        start()
        // An open attempt for quiz 801 exists on the server before the quiz is taken; takeQuiz is
        // expected to continue it rather than start a new one.
        val open = Servers.send("POST", "quiz_attempts", """{"quiz_id": 801, "user_id": 1}""").asJsonObject["id"]
        takeQuiz("Figure eight", "The trail")
        // Both picks here are correct, so the continued attempt records a correct_count of 2.
        assertEquals(2, attempts().single { it["id"] == open }["correct_count"].asInt)
        val cancelled = Servers.send("POST", "quiz_attempts", """{"quiz_id": 801, "user_id": 1, "is_force_canceled": true}""").asJsonObject["id"]
        val before = attempts().size
        takeQuiz("Granny knot", "The trail")
        // The force-cancelled attempt is never scored, and this run adds exactly one new attempt.
        assertFalse(attempts().single { it["id"] == cancelled }.has("correct_count"))
        assertEquals(before + 1, attempts().size)
    }
}
