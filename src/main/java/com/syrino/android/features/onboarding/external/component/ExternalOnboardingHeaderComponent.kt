/*
 * Builds the header in code as a vertical stack of three text views, styled in order for super
 * title, title and sub title. onPopulateView resolves each model string against the view context
 * and places it in the view at the same position. Views whose text is empty collapse.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows an [ExternalOnboardingHeaderModel]: super title, title and sub title, each hidden when empty. */
class ExternalOnboardingHeaderComponent(model: ExternalOnboardingHeaderModel) :
    BaseComponent<ExternalOnboardingHeaderComponent, ExternalOnboardingHeaderModel>(model) {
    private lateinit var lines: List<TextView>

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This style order must match the text order in onPopulateView, since the two lists are
        // paired by position.
        lines = listOf(TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR, TextStyle.TEXT_STYLE_1_BOLD, TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
            .map { style -> TextView(context).also { style.applyTo(it); addView(it) } }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // zip pairs by index: the title, second in the list, lands in the second view and gets the
        // bold style.
        listOf(model.superTitle, model.title, model.subTitle).zip(lines).forEach { (text, view) ->
            view.text = text.get(viewContext)
            // This checks the resolved text, so an MNString that resolves to "" also collapses its
            // line.
            view.visibility = if (view.text.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** Keeps the header's room but hides it. */
    fun invisible() {
        // This hides the whole root, all three lines at once, leaving its space in the parent.
        rootView.visibility = View.INVISIBLE
    }
}
