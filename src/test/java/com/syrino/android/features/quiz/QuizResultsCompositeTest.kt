/*
 * Renders the quiz results composite in a plain activity and reads back every visible text in tree
 * order, so the assertions check both which parts show and their order. The same composite is then
 * re-rendered after its model changes. This checks that the footer and the pass criteria hide and
 * that the verdict switches.
 */
package com.syrino.android.features.quiz

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.quiz.components.QuizQuestionCorrectAnswerModel
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.components.QuizResultsModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class QuizResultsCompositeTest {

    /**
     * A view that is not VISIBLE is pruned along with its whole subtree, so INVISIBLE and GONE
     * parts are both left out.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsScorePassFailCorrectAnswersAndFooter() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        // With passOrFail false the verdict reads Failed. totalCorrect 1 of total 2 gives the
        // count line, score 50 shows as 50%, and passScore 70 appears in the criteria line.
        val model = QuizResultsModel(
            title = MNString.fromString("Trail safety quiz"),
            data = listOf(QuizQuestionCorrectAnswerModel("Carry water?", "Always", true)),
            footer = TextComponent(TextModel().setText(MNString.fromString("Retake quiz"))),
            total = 2, score = 50, passScore = 70, passOrFail = false, totalCorrect = 1, shouldShowPassCriteria = true,
        )
        val composite = QuizResultsComposite(model)
        root.addView(composite.createView(root))
        // Runs pending main-looper work so that posted layout and text updates land before the
        // texts are read.
        ShadowLooper.idleMainLooper()
        val shown = texts(root)
        assertEquals(listOf("Trail safety quiz", "50%", "Failed", "1 of 2 questions correct", "A score of 70% is needed to pass",
            "Carry water?", "Always", "Retake quiz"), shown)
        // A freshly shown composite cannot scroll up.
        assertFalse(composite.canScrollUp())

        model.footer = null
        model.passOrFail = true
        model.shouldShowPassCriteria = false
        // Re-renders the existing view from the changed model; no new view is created.
        composite.renderAndPopulate()
        ShadowLooper.idleMainLooper()
        // After the re-render, passOrFail true shows Passed, a null footer removes its text, and
        // the pass criteria line is gone.
        assertTrue(texts(root).let { "Passed" in it && "Retake quiz" !in it && it.none { t -> t.startsWith("A score") } })
    }
}
