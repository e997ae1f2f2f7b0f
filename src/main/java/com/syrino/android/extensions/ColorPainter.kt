package com.syrino.android.extensions

import android.widget.ImageView
import com.syrino.android.app.models.colors.MNColor

/** Paints views with theme colours, for callers that pass the view rather than extend it. */
object ColorPainter {
    /** Tints [view]'s image with [color]. */
    @JvmStatic
    fun paintColor(view: ImageView, color: MNColor) = view.paintColor(color)
}
