package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A GIF picked in the GIF search screen: [originalUrl] is its full-size file. */
class GifData(@SerializedName("original_url") val originalUrl: String = "") : Serializable
