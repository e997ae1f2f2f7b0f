package com.syrino.android.data.constants

/** MIME types of streamed video and which streaming protocol plays them. */
object MimeType {
    private val HLS = setOf("application/x-mpegurl", "application/vnd.apple.mpegurl", "audio/mpegurl", "video/hls")
    private val DASH = setOf("application/dash+xml", "video/dash")

    /** True for HLS playlists (m3u8). */
    @JvmStatic
    fun isTypeVideoHLSCompatible(mimeType: String?): Boolean = mimeType?.lowercase() in HLS

    /** True for DASH manifests (mpd). */
    @JvmStatic
    fun isTypeVideoDASHCompatible(mimeType: String?): Boolean = mimeType?.lowercase() in DASH
}
