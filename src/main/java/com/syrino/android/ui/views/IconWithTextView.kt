package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString

/**
 * An icon followed by a text on one line. While an action it started runs, [showSpinner] puts a
 * spinner in the icon's place.
 */
class IconWithTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val spinner = ProgressBar(context).apply { visibility = View.GONE }
    private val text = TextView(context)

    /** The icon's (and spinner's) size in dp. */
    var iconSize = 24
        set(value) {
            field = value
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
            icon.layoutParams = LayoutParams(px, px)
            spinner.layoutParams = LayoutParams(px, px)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(icon)
        addView(spinner)
        addView(text, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        iconSize = 24
    }

    fun setIcon(@DrawableRes resId: Int) = icon.setImageResource(resId)

    fun setIconColor(color: MNColor) {
        val tint = ColorStateList.valueOf(color.toColorInt(context))
        icon.imageTintList = tint
        spinner.indeterminateTintList = tint
    }

    fun setText(value: MNString) {
        text.text = value.get(context)
    }

    /** The gap between the icon and the text. */
    fun setTextIconMarginRes(@DimenRes resId: Int) {
        (text.layoutParams as LayoutParams).marginStart = resources.getDimensionPixelSize(resId)
        text.requestLayout()
    }

    /** Puts the text before the icon (0) or after it (1, the default). */
    fun setTextPosition(position: Int) {
        removeView(text)
        addView(text, if (position == 0) 0 else childCount, text.layoutParams)
    }

    fun setTextStyle(@StyleRes resId: Int) = text.setTextAppearance(resId)

    /** A text colour that wins over the one of the text style. */
    fun setOverrideTextColor(color: MNColor) = text.setTextColor(color.toColorInt(context))

    /** Shows a spinner instead of the icon. */
    fun showSpinner() {
        icon.visibility = View.GONE
        spinner.visibility = View.VISIBLE
    }

    fun hideSpinner() {
        spinner.visibility = View.GONE
        icon.visibility = View.VISIBLE
    }
}
