package com.syrino.android.ui.utils

import android.view.View

/** Shows and hides groups of views, skipping the null ones. */
object ViewHelper {
    /** Takes [views] out of the layout (GONE). */
    @JvmStatic
    fun removeViews(vararg views: View?) = views.forEach { it?.visibility = View.GONE }

    @JvmStatic
    fun showViews(vararg views: View?) = views.forEach { it?.visibility = View.VISIBLE }
}
