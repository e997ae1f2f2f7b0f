package com.syrino.android.features.media.attachments.video

import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A video chosen from the device to attach to a post or message. */
class VideoAttachmentModel(val file: LocalFileInfo) : BaseComponentModel() {
    val fileName: String get() = file.uri.lastPathSegment ?: file.uri.toString()
}
