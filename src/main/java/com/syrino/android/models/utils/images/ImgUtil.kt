package com.syrino.android.models.utils.images

import android.net.Uri

/** Builds the URLs the image server answers with derived images. */
object ImgUtil {
    /**
     * The URL of a still of the first frame of the animated image at [url]: the same image asked
     * for with the `frame=1` query parameter, keeping any parameters already there.
     */
    @JvmStatic
    fun generateFirstFrameImagePath(url: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter("frame", "1").build().toString()
}
