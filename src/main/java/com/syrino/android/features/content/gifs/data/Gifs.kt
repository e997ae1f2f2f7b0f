package com.syrino.android.features.content.gifs.data

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.json.gif.TenorGifData
import timber.log.Timber

/** Turns GIFs fetched from the Tenor GIF service into the [GifData] the composers attach. */
object Gifs {
    /** Hands [onFetched] the fetched GIF's full-size file; a GIF without one is not handed on. */
    @JvmStatic
    fun onGifFetched(onFetched: MNConsumer<GifData>?, data: TenorGifData) {
        val url = data.mediaFormats["gif"]?.url
        if (url.isNullOrEmpty()) {
            Timber.w("GIF %s has no gif file", data.id)
            return
        }
        MNCallback.safeInvoke(onFetched, GifData(url))
    }

    /** Logs a failed GIF fetch and hands the error on. */
    @JvmStatic
    fun onGifFetchError(onError: MNConsumer<CommandError>?, error: CommandError) {
        Timber.e("GIF fetch failed: %s", error.message)
        MNCallback.safeInvoke(onError, error)
    }
}
