/*
 * Renders a TextModel into the component_body_text TextView in two passes. onRenderLayout applies
 * alignment, style and colour. onPopulateView sets the text, parsing it as HTML with clickable
 * links when the model is marked as HTML. Alignment is held by the component rather than the
 * model, so it is reapplied on every render pass and survives changes to the model.
 */
package com.syrino.android.ui.components

import checklist.ViewBindingLambda
import android.content.res.Configuration
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.databinding.ComponentBodyTextBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows a [TextModel] in a TextView: its text, style and colour (the dark-mode ones when the view's
 * configuration is in night mode), aligned as set by [setHorizontalAlignment].
 */
class TextComponent(model: TextModel) : BaseComponent<TextComponent, TextModel>(model) {

    private val b by AutoComponentViewBinding(this) { ViewBindingLambda(this, 24)() as ComponentBodyTextBinding }

    /**
     * This stays null until an alignment is set. Until then the TextView keeps the gravity from
     * its layout, and horizontalAlignment reports Gravity.START.
     */
    private var gravity: Int? = null

    override fun getLayoutResource() = R.layout.component_body_text

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        gravity?.let { b.bodyText.gravity = it }
        val night = (viewContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        // Night mode falls back field by field: with darkModeStyle null and darkModeColor set, the
        // normal style is used with the dark colour.
        val style = if (night) model.darkModeStyle ?: model.style else model.style
        val color = if (night) model.darkModeColor ?: model.color else model.color
        style?.applyTo(b.bodyText)
        color?.let { b.bodyText.setTextColor(it.toColorInt(viewContext)) }
    }

    override fun onPopulateView() {
        val text = model.text?.get(viewContext) ?: ""
        if (model.isHtml) {
            b.bodyText.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
            b.bodyText.movementMethod = LinkMovementMethod.getInstance()
            // Without the theme, links take the TextView's current text colour, so they match the
            // body text.
            if (!model.useThemeForLinks) b.bodyText.setLinkTextColor(b.bodyText.currentTextColor)
        } else {
            b.bodyText.text = text
        }
    }

    /** Aligns the text inside its view ([android.view.Gravity] flags). */
    @set:JvmName("assignHorizontalAlignment")
    var horizontalAlignment: Int
        get() = gravity ?: Gravity.START
        set(value) = setHorizontalAlignment(value)

    fun setHorizontalAlignment(gravity: Int) {
        // The gravity is stored before the redraw, because onRenderLayout reads it from this
        // field.
        this.gravity = gravity
        renderAndPopulate()
    }

    companion object {
        fun create(text: MNString?, style: TextStyle, color: MNColor? = null) =
            TextComponent(TextModel().setText(text).setStyle(style, color))

        fun create(@StringRes resId: Int, style: TextStyle, color: MNColor? = null) =
            create(MNString.fromStringRes(resId), style, color)
    }
}
