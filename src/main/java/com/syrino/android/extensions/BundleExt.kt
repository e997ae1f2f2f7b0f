package com.syrino.android.extensions

import android.os.Bundle

/** The bundle's keys and values as "{key=value, ...}", for logs. */
@Suppress("DEPRECATION")
fun Bundle.toDebugString(): String = keySet().joinToString(", ", "{", "}") { "$it=${get(it)}" }
