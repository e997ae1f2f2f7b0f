package com.syrino.android.ui.components.recycler

/**
 * What one page load did to a paged list: whether the whole list should be redrawn
 * ([refreshAll]), which way it grew, and how many items it added.
 */
data class PaginationResult(
    val refreshAll: Boolean,
    val direction: ComponentAdapter.PaginationDirection,
    val insertedCount: Int
)
