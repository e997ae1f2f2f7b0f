package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** An uploaded file as the server describes it: its name and where it can be downloaded. */
class AssetData {
    var name: String = ""

    @SerializedName("asset_url")
    var assetUrl: String = ""
}
