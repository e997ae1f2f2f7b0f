/*
 * Makes a ProgressBar a spinner with no progress value, square and sized in dp.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ProgressBar

/** A spinning busy indicator [size] dp wide and high. */
class SpinnerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs) {

    /**
     * The initial 24 never runs the setter; only assignments resize the view.
     */
    var size = 24
        set(value) {
            field = value
            val px = (value * resources.displayMetrics.density).toInt()
            // Reuses the present layout params, or makes new ones if none exist yet.
            layoutParams = (layoutParams ?: ViewGroup.LayoutParams(px, px)).apply { width = px; height = px }
        }

    init {
        isIndeterminate = true
    }
}
