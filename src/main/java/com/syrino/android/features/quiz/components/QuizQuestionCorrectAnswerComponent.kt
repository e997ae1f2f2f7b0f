/*
 * Stacks a results line and the correct answer in a vertical layout built in code, both driven by
 * one QuizQuestionCorrectAnswerModel.
 */
package com.syrino.android.features.quiz.components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/** A question of the quiz results ([QuizResultsItemComponent]: right or wrong, and the question), then its correct answer. */
class QuizQuestionCorrectAnswerComponent(
    model: QuizQuestionCorrectAnswerModel
) : BaseComponent<QuizQuestionCorrectAnswerComponent, QuizQuestionCorrectAnswerModel>(model) {

    /**
     * The embedded line shares this component's model.
     */
    private val item = QuizResultsItemComponent(model)
    private lateinit var correctAnswer: CustomTextView

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        addView(item.createView(this))
        // correctAnswer is assigned here, so onPopulateView must run after the view is created.
        correctAnswer = CustomTextView(context)
        addView(correctAnswer)
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        // The embedded line is populated from here each time this component is.
        item.renderAndPopulate()
        correctAnswer.setTextAsHtml(model.correctAnswer)
    }

    override fun onRenderLayout() = Unit
}
