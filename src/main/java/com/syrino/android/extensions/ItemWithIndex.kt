package com.syrino.android.extensions

/** An item found in a list together with its position there. */
data class ItemWithIndex<T>(val item: T, val index: Int)
