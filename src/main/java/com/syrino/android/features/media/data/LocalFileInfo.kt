package com.syrino.android.features.media.data

import android.net.Uri
import java.io.Serializable

/** A file picked on the device: where it is and its MIME type. */
class LocalFileInfo(val uri: Uri, mimeType: String) : FileInfo(mimeType), Serializable {
}
