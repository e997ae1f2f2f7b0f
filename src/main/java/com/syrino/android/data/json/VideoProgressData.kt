package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** How far the server has got processing an uploaded video, as the REST API sends it (0 to 100). */
class VideoProgressData(@SerializedName("progress") val progress: Int = 0)
