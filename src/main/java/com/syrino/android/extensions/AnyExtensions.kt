package com.syrino.android.extensions

/** True when this value equals any of [values]. */
fun <T> T.isEqualAny(vararg values: T): Boolean = values.any { it == this }
