package com.syrino.android.features.media.data

import java.io.Serializable

/** A file known by its MIME type; [empty] stands for no file. */
open class FileInfo(val mimeType: String) : Serializable {
    val isImage: Boolean get() = mimeType.startsWith("image/")

    val isVideo: Boolean get() = mimeType.startsWith("video/")

    companion object {
        @JvmField
        val empty = FileInfo("")
    }
}
