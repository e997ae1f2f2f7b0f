/*
 * Sets up the recycler's horizontal layout at construction, so items lay out in one sideways row.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A list scrolling sideways: a [RecyclerView] laid out horizontally. */
class HorizontalListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    init {
        // The false keeps items in start-to-end order rather than reversed.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
}
