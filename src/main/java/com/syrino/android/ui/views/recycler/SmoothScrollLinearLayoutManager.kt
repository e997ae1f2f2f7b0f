package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager in [orientation] whose smooth scrolls run [slowdown] times slower than
 * the default speed (1 is the default).
 */
class SmoothScrollLinearLayoutManager(context: Context, orientation: Int, private val slowdown: Int) :
    LinearLayoutManager(context, orientation, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) =
                super.calculateSpeedPerPixel(displayMetrics) * slowdown.coerceAtLeast(1)
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
