package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** An uploaded file as the server describes it: its name and where it can be downloaded. */
open class AssetData {
    var name: String = ""

    @SerializedName("asset_url")
    var assetUrl: String = ""

    companion object {
        /** The file at [url] to download, named after the last part of its path. */
        @JvmStatic
        fun createForDownload(url: String) = AssetData().apply {
            assetUrl = url
            name = android.net.Uri.parse(url).lastPathSegment.orEmpty()
        }
    }
}
