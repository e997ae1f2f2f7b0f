/*
 * Builds its own horizontal LinearLayout in code instead of inflating a layout, and rebuilds the
 * icon views from the model on every populate. setSize and setColor only store values and trigger
 * nothing, so they show at the next populate.
 */
package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A row of icons of one size (in dp) and one colour: 0 the default text colour, 1 the accent colour.
 */
class IconGroupComponent(model: IconGroupModel) : BaseComponent<IconGroupComponent, IconGroupModel>(model) {
    private var sizeDp = 24
    private var color = 0

    fun setSize(dp: Int) {
        sizeDp = dp
    }

    fun setColor(color: Int) {
        this.color = color
    }

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        (rootView as LinearLayout).gravity = model.iconGravity
    }

    override fun onPopulateView() {
        val row = rootView as LinearLayout
        // Clearing first keeps repeated populates from stacking duplicate icons.
        row.removeAllViews()
        // Converts dp to pixels and truncates, e.g. 24 dp at density 2.0 gives 48 px square icons.
        val size = (sizeDp * row.resources.displayMetrics.density).toInt()
        // Any colour value other than 1 falls back to grey_3.
        val tint = ContextCompat.getColor(row.context, if (color == 1) R.color.color_17 else R.color.grey_3)
        model.iconResIds.forEach { resId ->
            row.addView(ImageView(row.context).apply {
                setImageResource(resId)
                setColorFilter(tint)
            }, LinearLayout.LayoutParams(size, size))
        }
    }
}
