/*
 * Builds the footer row in code, not from a layout (the layout resource is 0), with a Back and a
 * Next button whose taps go to the model's optional handlers. On each render the model's flags set
 * each button's visibility, Next's enabled state and Next's label. Both buttons are lateinit, so
 * onCreateView must run before onRenderLayout or the first access throws.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows an [ExternalOnboardingFooterModel]: a Back and a Next button. */
class ExternalOnboardingFooterComponent(model: ExternalOnboardingFooterModel) :
    BaseComponent<ExternalOnboardingFooterComponent, ExternalOnboardingFooterModel>(model) {
    private lateinit var back: Button
    private lateinit var next: Button

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The handler is read at tap time, so a handler set after the view is built still applies;
        // while it is null a tap does nothing.
        back = Button(context).apply { setText(R.string.back); setOnClickListener { model.onBackClick?.invoke() } }
        next = Button(context).apply { setText(R.string.next); setOnClickListener { model.onNextClick?.invoke() } }
        addView(back)
        addView(next)
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        // INVISIBLE keeps Back's room in the row, while a hidden Next is GONE and frees its space.
        back.visibility = if (model.isBackButtonVisible) View.VISIBLE else View.INVISIBLE
        next.visibility = if (model.isNextButtonVisible) View.VISIBLE else View.GONE
        // Busy wins over enabled: enabled true and busy true leaves Next untappable, so a second
        // tap can't start another request.
        next.isEnabled = model.isNextButtonEnabled && !model.isNextButtonBusy
        next.setText(if (model.isNextButtonSkip) R.string.skip else R.string.next)
    }

    override fun onPopulateView() = Unit
}
