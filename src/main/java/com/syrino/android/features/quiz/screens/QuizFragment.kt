package com.syrino.android.features.quiz.screens

import android.view.View
import androidx.core.os.bundleOf
import app.dispatch.MultiCaseAction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.profile.screens.SwitchAction
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A quiz being taken: [quizComponent] holds its questions; finishing closes the quiz. The questions are fetched for
 * the lesson post and put in by [MultiCaseAction] 10; "Finish" ends the quiz ([SwitchAction] 7).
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

    override fun onSetupComponents() {
        addHeaderComponent(TitleComponent(TitleModel.createFor(this).apply { setTitle(R.string.quiz_title) }))
        loader.addChild(TextComponent.create(R.string.quiz_loading, TextStyle.TEXT_STYLE_3_REGULAR))
        loader.model.markBusy()
        addBodyComponent(loader)
        addBodyComponent(quizComponent)
        addFooterComponent(LegacyButtonComponent(LegacyButtonModel().apply { setTitle(R.string.quiz_finish) })
            .setOnClickListener { SwitchAction(this, 7).run() })
        val post = requireArguments().getSerializable("post") as PostData
        NetworkPresenter.getQuiz(this, post.id, { MultiCaseAction(10, this, it).run() }, { DialogUtil.showError(it) })
    }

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
