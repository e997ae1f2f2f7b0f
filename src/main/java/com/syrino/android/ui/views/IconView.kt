package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A small square image view for an icon drawable, tinted by its caller. */
open class IconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /** Makes the icon [sizeDp] dp square. */
    fun setIconSize(sizeDp: Int) {
        val px = (sizeDp * resources.displayMetrics.density).toInt()
        layoutParams = (layoutParams ?: android.view.ViewGroup.LayoutParams(px, px)).apply { width = px; height = px }
    }
}
