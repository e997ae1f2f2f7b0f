package com.syrino.android.features.debug

import android.util.Log

/** Helpers for debug logs. */
object DebugHelper {
    /** The current thread's stack trace as text, for logging where an unexpected call came from. */
    @JvmStatic
    fun getStackTrace(): String = Log.getStackTraceString(Throwable())
}
