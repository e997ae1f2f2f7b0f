package com.syrino.android.features.debug.bugreporter.data

import java.io.Serializable

/** A file attached to a bug report: its name, MIME type and contents. */
class BugAttachment(val fileName: String, val mimeType: String, val bytes: ByteArray) : Serializable {
    companion object {
        /** A plain-text attachment named [fileName] holding [text] (UTF-8). */
        @JvmStatic
        fun createTextFile(fileName: String, text: String) = BugAttachment(fileName, "text/plain", text.toByteArray(Charsets.UTF_8))
    }
}
