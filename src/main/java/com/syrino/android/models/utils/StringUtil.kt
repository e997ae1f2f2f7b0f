package com.syrino.android.models.utils

import android.util.Patterns

/** Checks on text the person typed. */
object StringUtil {
    /** Whether [text] is one plain email address (surrounding blanks count against it). */
    @JvmStatic
    fun isValidEmailAddress(text: String?): Boolean =
        !text.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()
}
