package com.syrino.android.features.media.attachments.file

import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.attachments.BaseAttachment

/** An attached file: the card shows the file name and opens its download address. */
class FileAttachment private constructor(asset: AssetData) : BaseAttachment(asset.assetUrl, asset.name, "") {
    companion object {
        fun create(asset: AssetData) = FileAttachment(asset)
    }
}
