package com.syrino.android.models.utils

import androidx.core.text.HtmlCompat

/** Helpers for the HTML the server sends in texts. */
object HtmlUtil {
    /** The plain text of [html]: tags dropped, entities decoded, surrounding space trimmed. */
    @JvmStatic
    fun stripHtml(html: String): String =
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
}
