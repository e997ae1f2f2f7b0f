package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One GIF as the Tenor GIF service describes it: its id and its files by format name ("gif" is
 * the full-size file, "tinygif" a small preview).
 */
class TenorGifData(
    val id: String = "",
    @SerializedName("media_formats") val mediaFormats: Map<String, MediaFormat> = emptyMap(),
) : Serializable {
    /** One file of the GIF: where it is and its width and height. */
    class MediaFormat(val url: String = "", val dims: List<Int> = emptyList()) : Serializable
}
