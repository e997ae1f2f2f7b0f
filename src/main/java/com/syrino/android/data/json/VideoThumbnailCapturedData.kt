package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** A realtime event's payload: the video asset [externalAssetId] now has its thumbnail at [thumbnailUrl]. */
class VideoThumbnailCapturedData(
    @SerializedName("external_asset_id") val externalAssetId: String = "",
    @SerializedName("thumbnail_url") val thumbnailUrl: String = "",
)
