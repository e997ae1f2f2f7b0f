package com.syrino.android.ui.decorations

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a gap of the dimension [spaceRes] between the items of a list: below each item when
 * [vertical], else to its right. The last item gets no gap.
 */
class SpaceDecoration(@DimenRes private val spaceRes: Int, private val vertical: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) return
        val space = parent.resources.getDimensionPixelSize(spaceRes)
        if (vertical) outRect.bottom = space else outRect.right = space
    }
}
