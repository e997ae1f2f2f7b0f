package com.syrino.android.models.utils

import android.util.Patterns
import java.util.regex.Matcher
import java.util.regex.Pattern

/** Checks on text the person typed. */
object StringUtil {
    /** Whether [text] is one plain email address (surrounding blanks count against it). */
    @JvmStatic
    fun isValidEmailAddress(text: String?): Boolean =
        !text.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()

    private val HASHTAG = Pattern.compile("#[\\p{L}\\p{N}_]+")

    /** A matcher over [text] that finds each hashtag: "#" followed by letters, digits or "_". */
    @JvmStatic
    fun getHashtagsMatcher(text: String): Matcher = HASHTAG.matcher(text)
}
