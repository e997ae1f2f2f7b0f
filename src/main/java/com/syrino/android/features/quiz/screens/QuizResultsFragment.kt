/*
 * Builds the results page for one attempt. The score is derived from the attempt's counts,
 * compared with the pass mark passed in the arguments, and all of it goes into one
 * QuizResultsModel. A FrameLayout holds the view that QuizResultsComposite draws from that model.
 */
package com.syrino.android.features.quiz.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.quiz.components.QuizQuestionCorrectAnswerModel
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.components.QuizResultsModel
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.ui.fragments.MBFragment

/**
 * The results of a finished quiz attempt: its score (percent of questions right) against the
 * quiz's pass mark and each question's correct answer, shown by [QuizResultsComposite].
 */
class QuizResultsFragment : MBFragment() {

    val attemptData: QuizAttemptData by lazy { ViewBindingProvider(this, 5)() as QuizAttemptData }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val attempt = attemptData
        // The pass mark stored by create, with 0 given as the fallback.
        val passScore = getArgumentSafe("pass_score", 0)
        // The percent is truncated by integer division. For example, 7 right of 9 gives 700 / 9 =
        // 77. With zero questions the score is 0, so nothing is divided by zero.
        val score = if (attempt.questionCount > 0) attempt.correctCount * 100 / attempt.questionCount else 0
        // A pass needs score >= passScore. With a pass mark of 80, the 77 above fails. A pass mark
        // of 0 lets every score pass and hides the pass criteria.
        val model = QuizResultsModel(
            title = MNString.fromStringRes(R.string.quiz_results_title),
            data = attempt.results.map { QuizQuestionCorrectAnswerModel(it.question, it.correctAnswer, it.answeredCorrectly) },
            total = attempt.questionCount, totalCorrect = attempt.correctCount, score = score,
            passScore = passScore, passOrFail = score >= passScore, shouldShowPassCriteria = passScore > 0,
        )
        val root = FrameLayout(inflater.context)
        root.addView(QuizResultsComposite(model).createView(root))
        return root
    }

    companion object {
        /**
         * Puts the attempt under "attempt_data" and the pass mark under "pass_score".
         */
        @JvmStatic
        fun create(attempt: QuizAttemptData, passScore: Int) =
            QuizResultsFragment().apply { arguments = bundleOf("attempt_data" to attempt, "pass_score" to passScore) }
    }
}
