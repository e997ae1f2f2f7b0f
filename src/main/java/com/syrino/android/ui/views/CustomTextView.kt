package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.FontWeights

/** The app's text view: takes palette colours, server HTML and the app's font weights. */
open class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setTextColor(color: MNColor) = setTextColor(color.toColorInt(context))

    fun setTextColorRes(@ColorRes colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))

    /** Shows [html] with its markup rendered (bold, links, line breaks). */
    fun setTextAsHtml(html: String) {
        text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun setFont(weight: FontWeights) {
        setTypeface(Typeface.create(typeface, if (weight == FontWeights.Bold) Typeface.BOLD else Typeface.NORMAL))
    }
}
