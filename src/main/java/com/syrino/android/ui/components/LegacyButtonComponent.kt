/*
 * Builds a plain Button in code rather than from a layout. Render sets the drawn look (background,
 * text colour, text size, minimum height, icon) from the style and the model. Populate sets only
 * the title and the enabled state. Assigning style, and setOnClickListener, re-render and
 * re-populate at once.
 */
package com.syrino.android.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A button drawn from a [LegacyButtonModel] in a [ButtonStyle]: it shows the title and icon, and is
 * disabled while the model is busy or not enabled.
 */
class LegacyButtonComponent(model: LegacyButtonModel) : BaseComponent<LegacyButtonComponent, LegacyButtonModel>(model) {

    /** Builds the button right away in [context], for screens that add [button] themselves. */
    constructor(context: Context, model: LegacyButtonModel) : this(model) {
        // A throwaway FrameLayout serves as parent, so rootView is a Button right away and button
        // can be read before the component is placed anywhere.
        createView(FrameLayout(context))
    }

    var style = ButtonStyle.FILL_WHITE_NETWORK
        set(value) {
            field = value
            renderAndPopulate()
        }

    val button: Button get() = rootView as Button

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = Button(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        isAllCaps = false
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        val context = viewContext
        // Only a TEXT_SPACE button with a theme takes the space's header colour. Every other case
        // uses the style's text colour resource.
        val spaceColor = model.themeContext?.headerColor?.takeIf { style == ButtonStyle.TEXT_SPACE }
        val textColor = spaceColor?.toColorInt(context) ?: ContextCompat.getColor(context, style.textRes)
        button.background = GradientDrawable().apply {
            cornerRadius = dp(8f)
            // A style with no fill resource gets colour 0, which is fully transparent, leaving
            // only the stroke (if any) and the text.
            setColor(style.fillRes?.let { ContextCompat.getColor(context, it) } ?: 0)
            style.strokeRes?.let { setStroke(dp(1f).toInt(), ContextCompat.getColor(context, it)) }
        }
        button.setTextColor(textColor)
        // Size 1 gives 13 sp text and a 32 dp floor. Any other size gives 15 sp and 44 dp.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (model.size == 1) 13f else 15f)
        button.minHeight = dp(if (model.size == 1) 32f else 44f).toInt()
        // Both the TextView floor and the View floor are set, so neither one lets the button
        // shrink below the chosen height.
        button.minimumHeight = button.minHeight
        // mutate() gives this button its own drawable state, so the tint below does not change
        // other users of the same icon resource.
        val icon = model.iconRes?.let { ContextCompat.getDrawable(context, it)?.mutate() }
        icon?.let {
            val px = dp(model.iconSize.toFloat()).toInt()
            it.setBounds(0, 0, px, px)
            it.setTintList(ColorStateList.valueOf(textColor))
        }
        // The icon goes at the end side. A null icon clears one set by an earlier render.
        button.setCompoundDrawablesRelative(null, null, icon, null)
    }

    override fun onPopulateView() {
        // A title resource, when set, wins over the plain title. Setting title clears titleRes.
        button.text = model.titleRes?.let { viewContext.getString(it) } ?: model.title
        button.isEnabled = model.isEnabled && !model.isBusy
    }

    fun setText(@StringRes resId: Int) = apply { model.setTitle(resId) }

    fun setStyle(style: ButtonStyle) = apply { this.style = style; renderAndPopulate() }

    /** Whether the button shows; hidden buttons take no room. */
    var visible: Boolean
        get() = !model.isGone
        set(value) = model.toggleGone(!value)

    /** Runs [handler] with this button when it is pressed. */
    fun setOnClickListener(handler: (LegacyButtonComponent) -> Unit) = apply {
        model.onClickHandler = { handler(this) }
        renderAndPopulate()
    }

    /**
     * Converts dp to pixels for the current display, e.g. 8 dp at density 3.0 is 24 px.
     */
    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, viewContext.resources.displayMetrics)

    companion object {
        fun create(title: CharSequence, style: ButtonStyle) =
            LegacyButtonComponent(LegacyButtonModel(title)).apply { this.style = style }

        fun create(@StringRes resId: Int, style: ButtonStyle) =
            LegacyButtonComponent(LegacyButtonModel().apply { setTitle(resId) }).apply { this.style = style }
    }
}
