package com.syrino.android.features.quiz

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dispatch4.CallbackDispatcher
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.PostData
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.testing.Servers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuizFragmentTest {
    private fun shown(v: View, text: String): TextView? = if (v is TextView && v.isShown && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), text) } }

    /** CallbackDispatcher 6 opens the lesson's quiz: it loads (MultiCaseAction 10), shows its questions, and Finish (SwitchAction 7) closes it. */
    @Test
    fun aLessonQuizLoadsItsQuestionsAndFinishCloses() {
        Servers.saveSession()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Servers.awaitLanding()
        val screen = activity.window.decorView
        val lesson = CourseworkCompositeModel(31, listOf(801L)).apply { nextPost = PostData(id = 801) }
        CallbackDispatcher(6, QuizAttemptThinData(), CourseworkComposite(activity, lesson)).accept(ActionCardModel())
        Servers.await { shown(screen, "What does a cairn mark?") != null }
        Servers.await { shown(screen, "Loading the quiz…") == null }
        shown(screen, "Finish")!!.performClick()
        Servers.await { FragmentNavigator.currentFragment !is QuizFragment }
    }
}
