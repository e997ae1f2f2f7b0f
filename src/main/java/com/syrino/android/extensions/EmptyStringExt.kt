package com.syrino.android.extensions

/** The empty string, for defaults that read as "no value" (`String.empty()`). */
fun String.Companion.empty(): String = ""
