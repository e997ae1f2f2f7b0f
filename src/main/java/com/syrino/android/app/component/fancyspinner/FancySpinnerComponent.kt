/*
 * Stacks a progress circle and a check mark in the centre of a frame, and shows one of them
 * according to the model's two flags.
 */
package com.syrino.android.app.component.fancyspinner

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.syrino.android.ui.components.todo_base.BaseComponent

/** Shows a [FancySpinnerModel]: a spinning progress circle, or a check mark once checked. */
class FancySpinnerComponent(model: FancySpinnerModel) : BaseComponent<FancySpinnerComponent, FancySpinnerModel>(model) {
    private lateinit var progress: ProgressBar
    private lateinit var check: ImageView

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = FrameLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Builds a fresh centred LayoutParams on each call, one for each child.
        val centered = { FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER) }
        progress = ProgressBar(context).also { addView(it, centered()) }
        check = ImageView(context).apply { setImageResource(android.R.drawable.checkbox_on_background) }.also { addView(it, centered()) }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        check.visibility = if (model.isChecked) View.VISIBLE else View.GONE
        // Checked wins over spinning, so with both set only the check shows; the circle goes
        // INVISIBLE rather than GONE and still holds its space.
        progress.visibility = if (model.isSpinning && !model.isChecked) View.VISIBLE else View.INVISIBLE
    }

    override fun onPopulateView() = Unit
}
