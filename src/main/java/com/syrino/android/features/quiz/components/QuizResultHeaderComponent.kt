/*
 * Fills a header inflated from component_quiz_result_header with QuizResultHeaderModel's fields
 * each time the view is populated.
 */
package com.syrino.android.features.quiz.components

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows the score, "Passed" or "Failed", how many questions were right and, when asked, the pass mark. */
class QuizResultHeaderComponent(
    model: QuizResultHeaderModel
) : BaseComponent<QuizResultHeaderComponent, QuizResultHeaderModel>(model) {

    /**
     * Looks the view up in rootView on every call; no views are cached.
     */
    private fun text(id: Int): TextView = rootView.findViewById(id)

    override fun getLayoutResource(): Int = R.layout.component_quiz_result_header

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        val res = viewContext.resources
        text(R.id.quiz_result_score).text = res.getString(R.string.quiz_result_score, model.score)
        text(R.id.quiz_result_pass_or_fail).setText(if (model.passOrFail) R.string.quiz_result_passed else R.string.quiz_result_failed)
        // Both counts go into one string: 8 right out of 10 passes 8 and 10.
        text(R.id.quiz_result_correct).text = res.getString(R.string.quiz_result_correct, model.correctChoicesSelected, model.total)
        text(R.id.quiz_result_pass_criteria).apply {
            // shouldShowPassCriteria decides whether the pass-mark line is shown, but its text is
            // filled either way.
            visible(model.shouldShowPassCriteria)
            text = res.getString(R.string.quiz_result_pass_criteria, model.passScore)
        }
    }

    override fun onRenderLayout() = Unit
}
