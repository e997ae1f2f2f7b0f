package com.syrino.android.ui.components.recycler

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The pull-to-refresh frame of a [RecyclerComponent]. Given no height limit (inside a scrolling
 * parent) it is as tall as its list's rows, not only its minimum height.
 */
class ListRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val content = (0 until childCount).map(::getChildAt).firstOrNull { it !is ImageView }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED || content == null)
            return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxOf(content.measuredHeight, suggestedMinimumHeight), MeasureSpec.EXACTLY))
    }
}
