package com.syrino.android.features.quiz.screens

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import app.dispatch.MultiCaseAction
import app.results.DeferredCompleter
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.profile.screens.SwitchAction
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A quiz being taken: [quizComponent] holds a page per question ([QuizQuestionFragment]), fetched for the lesson post
 * and put in by [MultiCaseAction] 10. "Finish" ([button]) is enabled once every question has an answer and ends the
 * quiz ([SwitchAction] 7): the answers are scored (into the member's resumed attempt, if any) and the results show.
 */
class QuizFragment : FullComponentFragment() {
    val quizComponent = ContainerComponent(ContainerModel())

    /** The loading state of the quiz: busy (shown) until [loadQuiz] has put its questions in. */
    val loader = object : ContainerComponent(ContainerModel()) {
        override fun onRenderLayout() {
            super.onRenderLayout()
            rootView.visibility = if (model.isBusy) View.VISIBLE else View.GONE
        }
    }

    val button = ButtonComponent(ButtonModel().apply { setButtonText(MNString.fromStringRes(R.string.quiz_finish)); markEnabled(false) })

    /** DispatchLambda 9 (its class is not built, see README): enables [button] when given true. */
    private val onAnswersChanged: (Boolean?) -> Unit = { button.model.markEnabled(it!!) }

    /** The quiz once loaded, and the choice picked for each of its questions (null: none yet). */
    var quiz: QuizViewModel? = null
    val answers = mutableListOf<Int?>()

    private val post get() = requireArguments().getSerializable("post") as PostData

    override fun onSetupComponents() {
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.quiz_title) }))
        loader.addChild(TextComponent.create(R.string.quiz_loading, TextStyle.TEXT_STYLE_3_REGULAR))
        loader.model.markBusy()
        addBodyComponent(loader)
        addBodyComponent(quizComponent)
        button.model.setOnClickHandler { SwitchAction(this, 7).run() }
        addFooterComponent(button)
        NetworkPresenter.getQuiz(this, post.id, { MultiCaseAction(10, this, it).run() }, { DialogUtil.showError(it) })
    }

    /** Shows a page per question of [quiz] in [quizComponent] and ends the loading state. */
    fun loadQuiz(quiz: QuizViewModel) {
        Timber.d("Loading quiz %d (%d questions)", quiz.quizId, quiz.questions.size)
        this.quiz = quiz
        answers.clear()
        quiz.questions.forEach { _ -> answers.add(null) }
        quizComponent.clearChildren()
        val pages = childFragmentManager.beginTransaction()
        quiz.questions.indices.forEach {
            val page = FrameLayout(requireContext()).apply { id = View.generateViewId(); layoutParams = ViewGroup.LayoutParams(-1, -2) }
            quizComponent.addChild(ViewComponent(page))
            pages.replace(page.id, QuizQuestionFragment.create(it))
        }
        pages.commitNow()
        quizComponent.model.markDirty()
        loader.model.markIdle()
    }

    /** The member picked [choice] for the question at [position]. */
    fun pickAnswer(position: Int, choice: Int) {
        answers[position] = choice
        onAnswersChanged(answers.none { it == null })
    }

    /** The answers are scored: the quiz stops being busy, closes and its results show (or the error does). */
    suspend fun handleQuizFinished() {
        val attempt = requireArguments().getSerializable("attempt") as QuizAttemptThinData?
        val done = CompletableDeferred<Any?>()
        NetworkPresenter.submitQuizAttempt(this, post.id, attempt?.id?.takeIf { it > 0 }, answers, DeferredCompleter(done, 10), DeferredCompleter(done, 11))
        val result = done.await()
        quizComponent.model.markIdle()
        if (result is SimpleResult.Failure<*>) return DialogUtil.showError(result.error as CommandError)
        FragmentNavigator.handleBackPressed()
        QuizResultsFragment.create((result as SimpleResult.Success<*>).data as QuizAttemptData, quiz!!.passScore).show()
    }

    companion object {
        /** The quiz of lesson [card]; with [attempt] the member's unfinished attempt goes on. */
        @JvmStatic
        @JvmOverloads
        fun create(card: CourseItemCard, attempt: QuizAttemptThinData? = null) =
            QuizFragment().apply { arguments = bundleOf("post" to card.post, "attempt" to attempt) }
    }
}
