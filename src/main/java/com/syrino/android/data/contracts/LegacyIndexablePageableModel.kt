package com.syrino.android.data.contracts

/**
 * A list read by index without coroutines, as the legacy (View-based) components take it: how many
 * items it holds, each item, and whether its first load has answered.
 */
interface LegacyIndexablePageableModel {
    val count: Int
    val isFetched: Boolean
    fun getItem(index: Int): Any?
}
