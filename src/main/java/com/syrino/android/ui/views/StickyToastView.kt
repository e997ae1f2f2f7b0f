package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.syrino.android.R

/**
 * A small rounded label that floats over a screen's content (e.g. "Mark all as read" over a list)
 * and acts as a button; its [Style] picks the background and text colours.
 */
class StickyToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    /** Colours of the toast: background and text. */
    enum class Style(@ColorRes val backgroundRes: Int, @ColorRes val textRes: Int) {
        DARK(R.color.grey_3, R.color.white),
        DEFAULT_INVERTED(R.color.grey_1, R.color.white),
        LIGHT(R.color.semantic_placeholder, R.color.grey_1)
    }

    init {
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding * 2, padding, padding * 2, padding)
        background = ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_4dp_fill)
        setStyle(Style.DEFAULT_INVERTED)
    }

    fun setTitle(@StringRes resId: Int) = setText(resId)

    fun setStyle(style: Style) {
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, style.backgroundRes))
        setTextColor(ContextCompat.getColor(context, style.textRes))
    }
}
