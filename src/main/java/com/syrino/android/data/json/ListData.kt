package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One page of a server list: its items plus how many items lie before and after the page, which
 * tells the pager whether it can go further either way.
 */
class ListData<T>(var items: List<T> = emptyList()) {
    /** How many items this page holds. */
    val size: Int get() = items.size

    @SerializedName("total_count_before")
    var totalCountBefore: Int = 0

    @SerializedName("total_count_after")
    var totalCountAfter: Int = 0

    fun size(): Int = items.size

    /** Whether the server has items after this page. */
    fun hasMoreItems(): Boolean = totalCountAfter > 0

    fun isEmpty(): Boolean = items.isEmpty()

    fun isNotEmpty(): Boolean = items.isNotEmpty()

    /** The page's first item, or [default] when the page is empty. */
    fun firstOrDefault(default: T): T = items.firstOrNull() ?: default
}
