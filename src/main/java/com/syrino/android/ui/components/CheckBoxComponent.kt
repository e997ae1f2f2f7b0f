/*
 * Binds a CheckBoxModel to component_checkbox. onInitializeLayout wires the listeners once,
 * onRenderLayout applies colours and the tooltip icon, and onPopulateView sets the label and
 * checked state. The checked state flows both ways: populating pushes model.isChecked into the
 * box, and a user tap pushes it back through toggleChecked.
 */
package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout
import checklist.ViewBindingLambda
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCheckboxBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A labelled check box with an optional tooltip icon. Checking it updates the model and tells the
 * model's listener; with the SPACE colour style the box takes its space's colour.
 */
class CheckBoxComponent(model: CheckBoxModel) : BaseComponent<CheckBoxComponent, CheckBoxModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ViewBindingLambda(this, 8)() as ComponentCheckboxBinding }
    private val checkBox get() = binding.checkbox
    private val tooltipIcon get() = binding.tooltipIcon

    override fun getLayoutResource() = R.layout.component_checkbox

    override fun onInitializeLayout(view: View) {
        checkBox.setOnCheckedChangeListener { box, checked ->
            if (checked == model.isChecked) return@setOnCheckedChangeListener
            model.toggleChecked(checked)
            model.onCheckChangedListener?.invoke(box, checked)
        }
        tooltipIcon.setOnClickListener { v -> model.tooltipClickListener?.invoke(v) }
    }

    override fun onRenderLayout() {
        val context = viewContext
        checkBox.setTextColor(model.textColorStyle.color.toColorInt(context))
        // The box is tinted only when the style is SPACE and a theme is set; otherwise it keeps
        // its current tint.
        model.themeContext?.takeIf { model.colorStyle == CheckBoxModel.ColorStyle.SPACE }?.let {
            checkBox.buttonTintList = ColorStateList.valueOf(it.headerColor.toColorInt(context))
        }
        tooltipIcon.visibility = if (model.tooltipRes == 0) View.GONE else View.VISIBLE
        if (model.tooltipRes != 0) {
            tooltipIcon.setImageResource(model.tooltipRes)
            model.tooltipColor?.let { tooltipIcon.imageTintList = ColorStateList.valueOf(it.toColorInt(context)) }
            // tooltipSize is in dp: 24 dp at density 2.0 gives a 48 px square. The new
            // LinearLayout.LayoutParams replace any earlier ones.
            val px = (model.tooltipSize * context.resources.displayMetrics.density).toInt()
            tooltipIcon.layoutParams = LinearLayout.LayoutParams(px, px)
        }
    }

    override fun onPopulateView() {
        // A textRes of 0 leaves the label the box already has.
        if (model.textRes != 0) checkBox.setText(model.textRes)
        checkBox.isChecked = model.isChecked
    }
}
