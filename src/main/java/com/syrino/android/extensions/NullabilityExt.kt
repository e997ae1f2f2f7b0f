package com.syrino.android.extensions

/** Whether this value is present (not null). */
val Any?.isNotNull: Boolean
    get() = this != null

/** Whether this value is absent (null). */
fun Any?.isNull(): Boolean = this == null
