/*
 * Builds a horizontal row in code: an icon view from ViewBindingProvider, followed by a TextView
 * with the question. Each populate picks the icon, its color and its spoken description from
 * answeredCorrectly, and renders the question's HTML.
 */
package com.syrino.android.features.quiz.components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintColor
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.IconView

/** One line of the quiz results: a tick or a cross by whether the member got it right, then the question. */
class QuizResultsItemComponent(model: QuizQuestionCorrectAnswerModel) : BaseComponent<QuizResultsItemComponent, QuizQuestionCorrectAnswerModel>(model) {

    /**
     * Created lazily on first use, which happens in onCreateView. The cast assumes the provider
     * yields a ViewComponent of IconView.
     */
    @Suppress("UNCHECKED_CAST")
    private val iconComponent by lazy { ViewBindingProvider(this, 3)() as ViewComponent<IconView> }
    private lateinit var questionText: TextView

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.HORIZONTAL
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the icon keeps
        // its own size.
        addView(iconComponent.createView(this), LinearLayout.LayoutParams(-2, -2))
        questionText = TextView(parent.context)
        addView(questionText)
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        iconComponent.wrappedView.setImageResource(if (model.answeredCorrectly) R.drawable.radio_selected_24 else R.drawable.close_24)
        // ifDarkLight chooses between two colors by the current theme, for both the correct case
        // and the wrong case.
        iconComponent.wrappedView.paintColor(if (model.answeredCorrectly) ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor) else ifDarkLight(MNColor.grey_3, MNColor.iconColor))
        iconComponent.wrappedView.contentDescription = if (model.answeredCorrectly) "correct" else "wrong"
        // In legacy HTML mode, block tags such as paragraphs are separated by blank lines.
        questionText.text = HtmlCompat.fromHtml(model.question, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
