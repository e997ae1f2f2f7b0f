package com.syrino.android.extensions

/** Runs [block] with this string only when it is neither null nor blank (empty or whitespace). */
inline fun String?.doIfNotBlank(block: (String) -> Unit) {
    if (!isNullOrBlank()) block(this)
}

/** True when this string holds something besides whitespace (false for null). */
fun String?.isNotBlankOrNull(): Boolean = !isNullOrBlank()

/** The string without any whitespace ("555 12 34" -> "5551234"). */
fun String.removeAllSpaces(): String = filterNot { it.isWhitespace() }
