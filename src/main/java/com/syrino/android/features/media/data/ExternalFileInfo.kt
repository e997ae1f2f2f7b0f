package com.syrino.android.features.media.data

import java.io.Serializable

/** A file picked from outside the app (e.g. a GIF), known by its [mimeType] and [url]. */
class ExternalFileInfo private constructor(val mimeType: String, val url: String) : Serializable {
    companion object {
        @JvmStatic
        fun create(mimeType: String, url: String) = ExternalFileInfo(mimeType, url)
    }
}
