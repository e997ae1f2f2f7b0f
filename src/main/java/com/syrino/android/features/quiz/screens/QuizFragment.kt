package com.syrino.android.features.quiz.screens

import androidx.core.os.bundleOf
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import timber.log.Timber
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.fragments.MBFragment

/** A quiz being taken: [quizComponent] holds its questions; finishing closes the quiz. */
class QuizFragment : MBFragment() {
    val quizComponent = ContainerComponent(ContainerModel())

    /** The loading state of the quiz: busy until [loadQuiz] has put its questions in. */
    val loader = ContainerComponent(ContainerModel())

    /** Shows the questions of [quiz] in [quizComponent] and ends the loading state. */
    fun loadQuiz(quiz: QuizViewModel) {
        Timber.d("Loading quiz %d (%d questions)", quiz.quizId, quiz.questions.size)
        quizComponent.clearChildren()
        quiz.questions.forEach { quizComponent.addChild(TextComponent(TextModel().setText(MNString.fromString(it)))) }
        quizComponent.model.markDirty()
        loader.model.markIdle()
    }

    /** The last answer is in: the quiz stops being busy and the screen closes. */
    suspend fun handleQuizFinished() {
        quizComponent.model.markIdle()
        FragmentNavigator.handleBackPressed()
    }

    companion object {
        /** The quiz of lesson [card]; with [attempt] the member's unfinished attempt goes on. */
        @JvmStatic
        @JvmOverloads
        fun create(card: CourseItemCard, attempt: QuizAttemptThinData? = null) =
            QuizFragment().apply { arguments = bundleOf("post" to card.post, "attempt" to attempt) }
    }
}
