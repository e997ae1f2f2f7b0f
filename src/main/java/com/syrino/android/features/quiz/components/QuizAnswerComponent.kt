/*
 * Renders one quiz answer row from a QuizAnswerModel: its HTML text, a radio icon, and a rounded,
 * tinted background when the answer is selected. Each colour is a pair picked by ifDarkLight, and
 * the selected and correct flags together decide the icon tint and the fill.
 */
package com.syrino.android.features.quiz.components

import android.view.View
import binding.ViewBindingProvider

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class QuizAnswerComponent(
    model: QuizAnswerModel
) : BaseComponent<QuizAnswerComponent, QuizAnswerModel>(model) {

    private val b by AutoComponentViewBinding(this) { ViewBindingProvider(this, 1)() as ComponentQuizAnswerBinding }

    override fun onInitializeLayout(view: View) {
        // The text colour is set once when the layout is first set up, not on each populate; only
        // the font weight changes with selection.
        b.checkboxText.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
    }

    override fun onPopulateView() {
        b.checkboxText.setTextAsHtml(model.text)
        b.checkboxText.setFont(if (model.selected) FontWeights.Bold else FontWeights.Regular)
        b.checkboxIcon.setImageResource(if (model.selected) R.drawable.radio_selected_24 else R.drawable.radio_unselected_24)
        // An unselected answer always gets the neutral tint, even when it is correct. Only a
        // selected answer shows the success colours when correct, or grey_3/iconColor when wrong.
        b.checkboxIcon.paintColor(when {
            !model.selected -> ifDarkLight(MNColor.black, MNColor.iconEmphasisColor)
            model.correct   -> ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor)
            else            -> ifDarkLight(MNColor.grey_3, MNColor.iconColor)
        })

        // Both branches set the background, so populating a row again after it is deselected
        // removes the fill it had before.
        if (model.selected) {
            b.checkboxContainer.background = resolveDrawable(R.drawable.rounded_rectangle_4dp_fill)
            b.checkboxContainer.paintBackground(when {
                model.correct -> ifDarkLight(MNColor.color_5.toQuarterTransparent(), MNColor.fillSuccessSubtleColor)
                else          -> ifDarkLight(MNColor.grey_3.toQuarterTransparent(), MNColor.fillSelectedColor)
            })
        }
        else b.checkboxContainer.background = null
    }

    override fun onRenderLayout() = Unit

    override fun getLayoutResource(): Int = R.layout.component_quiz_answer
}
