package com.syrino.android.data.json

/** One page of a list the API returned. */
class ListData(val items: List<Any?>) {
    fun isNotEmpty(): Boolean = items.isNotEmpty()

    fun size(): Int = items.size
}
