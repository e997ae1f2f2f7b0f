package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A sideways pager: one item at a time snaps to the middle. It opens at its start index ([reset]),
 * tells its [OnCurrentViewChangeListener] which item's view is current, and hands its touches to an
 * outside touch listener and gesture detector as well.
 */
class SpaceHorizontalListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /** Hears the view that became the current (snapped) one. */
    fun interface OnCurrentViewChangeListener {
        fun onViewChange(view: View)
    }

    private val snapHelper = PagerSnapHelper()
    private var startIndex = 0
    private var currentViewChangeListener: OnCurrentViewChangeListener? = null
    private var externalTouchListener: OnTouchListener? = null
    private var externalGestureDetector: GestureDetector? = null

    /** The items at the two ends of what is loaded. */
    var firstItem: Any? = null
        private set
    var lastItem: Any? = null
        private set

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) notifyCurrentView()
            }
        })
    }

    fun setStartIndex(index: Int) {
        startIndex = index
    }

    fun setStartAndEnd(first: Any?, last: Any?) {
        firstItem = first
        lastItem = last
    }

    /** Whether a drag past either end shows the overscroll glow. */
    fun setOvershootEnabled(enabled: Boolean) {
        overScrollMode = if (enabled) OVER_SCROLL_ALWAYS else OVER_SCROLL_NEVER
    }

    fun setExternalTouchListener(listener: OnTouchListener?) {
        externalTouchListener = listener
    }

    fun setCurrentViewChangeListener(listener: OnCurrentViewChangeListener?) {
        currentViewChangeListener = listener
    }

    fun setExternalGestureListener(detector: GestureDetector?) {
        externalGestureDetector = detector
    }

    /** Goes back to the start index (within the items there are). */
    fun reset() {
        val count = adapter?.itemCount ?: 0
        if (count == 0) return
        scrollToPosition(startIndex.coerceIn(0, count - 1))
        post { notifyCurrentView() }
    }

    private fun notifyCurrentView() {
        val view = layoutManager?.let { snapHelper.findSnapView(it) } ?: return
        currentViewChangeListener?.onViewChange(view)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        externalGestureDetector?.onTouchEvent(event)
        if (externalTouchListener?.onTouch(this, event) == true) return true
        return super.dispatchTouchEvent(event)
    }
}
