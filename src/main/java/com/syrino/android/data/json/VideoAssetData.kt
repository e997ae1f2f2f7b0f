package com.syrino.android.data.json

/** An uploaded video asset: stored as a draft's video rather than its plain attachment; a post names it by [id]. */
class VideoAssetData : AssetData() {
    var id: String = ""
}
