package com.syrino.android.data.models

import androidx.annotation.DimenRes

/** The corner radii of a shape, each a dimension resource (0: square corner). */
class CornerRadius(
    @DimenRes val topLeft: Int,
    @DimenRes val topRight: Int,
    @DimenRes val bottomRight: Int,
    @DimenRes val bottomLeft: Int,
) {
    companion object {
        /** The same radius [resId] on all four corners. */
        @JvmStatic
        fun singleRes(@DimenRes resId: Int) = CornerRadius(resId, resId, resId, resId)
    }
}
