package com.syrino.android.extensions

/** This secret (a token) safe to log: its first and last four characters, the rest masked. */
fun String.redact(): String = if (length <= 8) "*".repeat(length) else take(4) + "*".repeat(length - 8) + takeLast(4)
