package com.syrino.android.data.json

/** An uploaded video asset: stored as a draft's video rather than its plain attachment. */
class VideoAssetData : AssetData()
