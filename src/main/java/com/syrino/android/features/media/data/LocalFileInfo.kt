package com.syrino.android.features.media.data

import android.net.Uri
import java.io.Serializable

/** A file picked on the device: where it is and its MIME type. */
class LocalFileInfo(uri: Uri, mimeType: String) : FileInfo(mimeType), Serializable {
    // Uri is not Serializable, so the address is kept as its text.
    private val address = uri.toString()

    val uri: Uri get() = Uri.parse(address)
}
