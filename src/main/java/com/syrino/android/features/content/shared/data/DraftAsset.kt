package com.syrino.android.features.content.shared.data

import java.io.Serializable

/** A file (image or video) uploaded for a draft: its server [id] and address, a video's thumbnail and captions. */
class DraftAsset(val id: String = "", val assetUrl: String = "", val isVideo: Boolean = false) : Serializable {
    var thumbnailUrl = ""
    var thumbnailId = ""
    var isCaptionsEnabled = false
}
