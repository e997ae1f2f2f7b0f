package com.syrino.android.features.content.gifs.data

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import timber.log.Timber

/** Turns GIFs fetched from the Tenor GIF service into the [GifData] the composers attach. */
object Gifs {
    /** The Tenor API's GIF lists: those matching a term, or the featured ones. */
    interface TenorService {
        @GET("search")
        fun search(@Query("q") term: String, @Query("key") key: String): Observable<Results>

        @GET("featured")
        fun featured(@Query("key") key: String): Observable<Results>
    }

    /** One page of GIFs as Tenor answers it. */
    class Results(val results: List<TenorGifData> = emptyList())

    private val tenor: TenorService by lazy {
        Retrofit.Builder()
            .baseUrl(MBApplication.getContext().getString(R.string.tenor_base_url))
            .client(OkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TenorService::class.java)
    }

    /** Fetches the GIFs matching [term] from Tenor (the featured ones when it is blank). */
    @JvmStatic
    fun search(handler: SubscriptionHandler?, term: String, onSuccess: MNConsumer<List<TenorGifData>>, onError: MNConsumer<CommandError>) {
        val key = MBApplication.getContext().getString(R.string.tenor_api_key)
        val results = if (term.isBlank()) tenor.featured(key) else tenor.search(term.trim(), key)
        Command<List<TenorGifData>>().send(handler, results.map { it.results }, onSuccess, onError)
    }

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
