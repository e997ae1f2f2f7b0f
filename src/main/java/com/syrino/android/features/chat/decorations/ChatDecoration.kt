package com.syrino.android.features.chat.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.recycler.ComponentAdapter

/**
 * Spacing of the legacy chat list: a gap under each message row, and a larger one under the
 * last message so it clears the composer.
 */
class ChatDecoration(
    private val adapter: ComponentAdapter<Conversation>,
    private val conversation: Conversation
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || !adapter.isDataItem(position)) return
        val res = view.resources
        outRect.bottom = res.getDimensionPixelSize(
            if (adapter.getDataIndex(position) == conversation.count - 1) R.dimen.pixel_16dp else R.dimen.pixel_4dp
        )
    }
}
