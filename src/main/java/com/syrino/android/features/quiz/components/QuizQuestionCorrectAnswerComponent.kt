package com.syrino.android.features.quiz.components

import android.view.View
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintColor
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/** A question of the quiz results with its correct answer, marked by whether the member got it right. */
class QuizQuestionCorrectAnswerComponent(
    model: QuizQuestionCorrectAnswerModel
) : BaseComponent<QuizQuestionCorrectAnswerComponent, QuizQuestionCorrectAnswerModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_quiz_correct_answer

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        rootView.findViewById<CustomTextView>(R.id.quiz_question).setTextAsHtml(model.question)
        rootView.findViewById<CustomTextView>(R.id.quiz_correct_answer).setTextAsHtml(model.correctAnswer)
        rootView.findViewById<ImageView>(R.id.quiz_answer_icon).apply {
            setImageResource(if (model.answeredCorrectly) R.drawable.radio_selected_24 else R.drawable.close_24)
            paintColor(if (model.answeredCorrectly) ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor) else ifDarkLight(MNColor.grey_3, MNColor.iconColor))
        }
    }

    override fun onRenderLayout() = Unit
}
