package com.syrino.android.ui.overlays

import android.view.View
import android.view.ViewGroup

/**
 * A view shown over the screen (e.g. a tooltip) in a window of its own, placed by [gravity]; its
 * content may draw past its bounds once clipping is off.
 */
open class ComponentOverlay(val view: View, val gravity: Int) {
    /** Whether the overlay's content is clipped to its bounds. */
    fun setClippingEnabled(enabled: Boolean) {
        (view as? ViewGroup)?.apply {
            clipChildren = enabled
            clipToPadding = enabled
        }
    }
}
