/*
 * Builds a vertical layout in code, with the question text above the answer field, instead of
 * inflating a layout resource. The answer field is an EditComponent over the model's editModel, so
 * the field and the model share one edit state. onInitializeLayout hooks listeners onto that
 * editModel, and onPopulateView fills in the question. onPopulateView needs onCreateView to have
 * run first, because reading the lateinit questionView before then throws.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions.components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import onboarding.QuestionAnswerListener

/** A screening question with the field to answer it; typing and focus go to its model through [QuestionAnswerListener]. */
class ExternalQuestionAnswerComposite(model: ExternalQuestionAnswerModel) :
    BaseComponent<ExternalQuestionAnswerComposite, ExternalQuestionAnswerModel>(model) {

    private val answerComponent = EditComponent(model.editModel)
    private lateinit var questionView: TextView

    /**
     * Resource id 0 means no layout resource; onCreateView builds the view in code.
     */
    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        // The layout fills the parent's width and is only as tall as the question and the field.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        questionView = TextView(context)
        addView(questionView)
        // The field's view is created with this layout as its parent and is added below the
        // question.
        addView(answerComponent.createView(this))
    }

    override fun onInitializeLayout(view: View) {
        // Each listener's type argument matches what it carries: the typed text as a String and
        // the focus state as a Boolean.
        model.editModel.onTextChangedListener = QuestionAnswerListener<String>(this, 0)
        model.editModel.onFocusListener = QuestionAnswerListener<Boolean>(this, 1)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // orEmpty shows a null question as blank text.
        questionView.text = model.question.question.orEmpty()
    }
}
