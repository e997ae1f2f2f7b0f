package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import android.widget.TextView

/** A scrolling text console (e.g. a debug log): [text] holds the lines, the newest at the bottom. */
class ConsoleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    val text = TextView(context).also { addView(it) }

    companion object {
        /** Scrolls [view] to its last line. */
        @JvmStatic
        fun scrollToBottom(view: ConsoleView) {
            view.fullScroll(FOCUS_DOWN)
        }
    }
}
