package com.syrino.android.ui.utils

import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/** Shows and hides groups of views, skipping the null ones; mixes colours for views to paint. */
object ViewHelper {
    /** Takes [views] out of the layout (GONE). */
    @JvmStatic
    fun removeViews(vararg views: View?) = views.forEach { it?.visibility = View.GONE }

    @JvmStatic
    fun showViews(vararg views: View?) = views.forEach { it?.visibility = View.VISIBLE }

    /** [color] with its opacity set to [alpha] (0 to 1). */
    @JvmStatic
    @ColorInt
    fun adjustColorAlpha(@ColorInt color: Int, alpha: Float): Int = ColorUtils.setAlphaComponent(color, Math.round(alpha * 255))

    /** [from] moved towards [to] by [ratio] (0: [from], 1: [to]). */
    @JvmStatic
    @ColorInt
    fun blendColors(@ColorInt from: Int, @ColorInt to: Int, ratio: Float): Int = ColorUtils.blendARGB(from, to, ratio)
}
