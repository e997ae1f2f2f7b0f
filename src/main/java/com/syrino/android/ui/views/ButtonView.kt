package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A button that can show a spinner in place of its text while its request runs. */
class ButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val button = Button(context, attrs)
    private val spinner = ProgressBar(context).apply { visibility = GONE }

    init {
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(spinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Shows the spinner (text hidden, clicks off) or the text again. */
    fun showSpinner(show: Boolean) {
        spinner.visibility = if (show) VISIBLE else GONE
        button.visibility = if (show) INVISIBLE else VISIBLE
        isEnabled = !show
    }
}
