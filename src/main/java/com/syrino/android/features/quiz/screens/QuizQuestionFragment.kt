/*
 * Builds one quiz page by hand: a vertical layout with the question number, the question text and
 * one QuizAnswerComponent row per choice. The page reads the quiz and the stored answers from the
 * parent QuizFragment. A tap marks the chosen row in every row model and reports its index through
 * pickAnswer, so the parent keeps the answer.
 */
package com.syrino.android.features.quiz.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.features.quiz.components.QuizAnswerComponent
import com.syrino.android.features.quiz.components.QuizAnswerModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * One page of a quiz being taken (in [QuizFragment]): the question at [position] (0 for the first) and its choices as
 * [QuizAnswerComponent] rows; tapping one selects it as the answer.
 */
class QuizQuestionFragment : MBFragment() {

    /**
     * Read once, on first use. It indexes both the quiz's questions and the parent's answers.
     */
    val position: Int by lazy { ViewBindingProvider(this, 4)() as Int }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The page has to be a child of QuizFragment, and the parent's quiz has to be set before
        // the view is built. Otherwise the cast or the !! throws.
        val quiz = parentFragment as QuizFragment
        val question = quiz.quiz!!.questions[position]
        val page = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // The shown number counts from one, so position 0 shows as question 1.
        page.addView(TextView(page.context).apply { text = getString(R.string.quiz_question_number, position + 1) })
        page.addView(TextView(page.context).apply { text = question.text })
        // A choice starts selected when the stored answer for this question equals its index. For
        // example, answers[position] == 1 preselects the second choice.
        val choices = question.choices.mapIndexed { i, text -> QuizAnswerModel(text, quiz.answers[position] == i) }
        // Selection is exclusive. Every row is compared by identity with the tapped one, and all
        // rows are marked dirty so that each redraws. The index then goes to the parent.
        choices.forEachIndexed { i, choice ->
            choice.onClickHandler = {
                choices.forEach { it.selected = it === choice; it.markDirty() }
                quiz.pickAnswer(position, i)
            }
            page.addView(QuizAnswerComponent(choice).createView(page))
        }
        return page
    }

    companion object {
        @JvmStatic
        fun create(position: Int) = QuizQuestionFragment().apply { arguments = bundleOf("position" to position) }
    }
}
