package com.syrino.android.data.constants

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.syrino.android.R

/**
 * The app's text styles: a size step (1 largest to 5 smallest), an optional colour, a weight, and
 * optionally capitals or half transparency. [applyTo] gives a TextView the style.
 */
enum class TextStyle(
    val sizeSp: Float,
    @ColorRes val colorRes: Int?,
    val weight: Int,
    val caps: Boolean = false,
    val alpha: Float = 1f
) {
    TEXT_STYLE_1_BOLD(22f, null, Typeface.BOLD),
    TEXT_STYLE_1_GREY_1_BOLD(22f, R.color.grey_1, Typeface.BOLD),
    TEXT_STYLE_2_WHITE_BOLD(18f, R.color.white, Typeface.BOLD),
    TEXT_STYLE_2_WHITE_REGULAR(18f, R.color.white, Typeface.NORMAL),
    TEXT_STYLE_3_REGULAR(16f, null, Typeface.NORMAL),
    TEXT_STYLE_3_MEDIUM(16f, null, MEDIUM),
    TEXT_STYLE_3_GREY_7_REGULAR(16f, R.color.grey_7, Typeface.NORMAL),
    TEXT_STYLE_3_WHITE_REGULAR(16f, R.color.white, Typeface.NORMAL),
    TEXT_STYLE_4_WHITE_REGULAR(14f, R.color.white, Typeface.NORMAL),
    TEXT_STYLE_4_WHITE_BOLD_CAPS(14f, R.color.white, Typeface.BOLD, caps = true),
    TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR(14f, R.color.white, Typeface.NORMAL, alpha = 0.5f),
    TEXT_STYLE_5_GREY_3_REGULAR(12f, R.color.grey_3, Typeface.NORMAL),
    FOOTNOTE(12f, null, Typeface.NORMAL);

    /** Sets size, weight, caps, transparency and (when the style has one) colour on [view]. */
    fun applyTo(view: TextView) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        view.typeface = if (weight == MEDIUM) Typeface.create("sans-serif-medium", Typeface.NORMAL)
        else Typeface.defaultFromStyle(weight)
        view.isAllCaps = caps
        view.alpha = alpha
        colorRes?.let { view.setTextColor(ContextCompat.getColor(view.context, it)) }
    }
}

private const val MEDIUM = -1
