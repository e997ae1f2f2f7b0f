package com.syrino.android.extensions

/** The first element, or [default] when the list is empty. */
fun <T> List<T>.firstOrElse(default: T): T = firstOrNull() ?: default

/** The first element of [list], or [default] when the list is empty or null. */
@JvmName("firstOfOrElse")
fun <T> firstOrElse(list: List<T>?, default: T): T = list?.firstOrNull() ?: default

/** Replaces the whole content of this list with [items]. */
fun <T> MutableList<T>.setAll(items: Collection<T>) {
    clear()
    addAll(items)
}
