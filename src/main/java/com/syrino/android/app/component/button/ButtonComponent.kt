/*
 * Paints a button from its model in two passes. onRenderLayout applies the style: a rounded
 * background with optional fill and outline, the text colour, a tinted leading icon, the width,
 * horizontal gravity and height. onPopulateView shows the changing state: text, enabled, dimming
 * and spinner. Clicks on the inner button go to the model's click handler, while the root view is
 * left unclickable.
 */
package com.syrino.android.app.component.button

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.databinding.ComponentButtonBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A button drawn from a [ButtonModel]: text and icon painted in its style, placed across the width
 * as anchored, pressable only while enabled and not busy (a busy button shows a spinner).
 */
class ButtonComponent(model: ButtonModel) : BaseComponent<ButtonComponent, ButtonModel>(model) {

    private val b by AutoComponentViewBinding(this) { ComponentButtonBinding.bind(it) }

    override fun getLayoutResource() = R.layout.component_button

    override fun onInitializeLayout(view: View) {
        // The root only places the button; clicks go to the button itself.
        b.button.setOnClickListener { v -> model.onClickHandler?.invoke(v) }
    }

    override fun onRenderLayout() {
        rootView.setOnClickListener(null)
        rootView.isClickable = false
        val style = model.componentStyle
        val textColor = ContextCompat.getColor(viewContext, style.textRes)
        b.button.background = GradientDrawable().apply {
            cornerRadius = dp(style.cornerRadiusDp)
            // With no fill colour the background gets 0, a fully transparent colour, as outline
            // styles need.
            setColor(style.fillRes?.let { ContextCompat.getColor(viewContext, it) } ?: 0)
            // The outline is 1dp rounded down to whole pixels, so at density 1.5 the 1.5px becomes
            // 1.
            style.strokeRes?.let { setStroke(dp(1f).toInt(), ContextCompat.getColor(viewContext, it)) }
        }
        b.button.setTextColor(textColor)
        // mutate keeps the tint from reaching other users of the same drawable; a null icon clears
        // the start drawable.
        val icon = model.iconResId?.let { ContextCompat.getDrawable(viewContext, it)?.mutate() }
        icon?.setTintList(ColorStateList.valueOf(textColor))
        b.button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        val width = if (model.isWrapContentWidth) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        b.button.layoutParams = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, model.horizontalAnchor.gravity)
        if (model.isWrapContentHeight) b.button.minHeight = 0
        b.buttonSpinner.indeterminateTintList = ColorStateList.valueOf(textColor)
    }

    override fun onPopulateView() {
        // A busy button shows no text, only the spinner; a null text shows as empty.
        b.button.text = if (model.isBusy) "" else model.buttonText?.get(viewContext) ?: ""
        // Busy and enabled, for example, gives empty text, a button that cannot be pressed, full
        // alpha and a visible spinner.
        b.button.isEnabled = model.isEnabled && !model.isBusy
        b.button.alpha = if (model.isEnabled) 1f else 0.5f
        b.buttonSpinner.visibility = if (model.isBusy) View.VISIBLE else View.GONE
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, viewContext.resources.displayMetrics)
}
