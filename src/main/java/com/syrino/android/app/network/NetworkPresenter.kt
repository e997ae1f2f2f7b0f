package com.syrino.android.app.network

import app.async.MaintenanceModeInterceptor
import app.debug.log.CurlLogLambda
import com.moczul.ok2curl.CurlInterceptor
import com.moczul.ok2curl.logger.Logger
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.media.VideoAssetData
import com.syrino.android.data.json.media.VideoProgressBody
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's REST client: each API call sends one [Command] to the server whose base URL the
 * `api_base_url` setting gives.
 */
object NetworkPresenter {

    @JvmStatic
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(MaintenanceModeInterceptor())
            .apply { if (Config.isDebug()) addInterceptor(CurlInterceptor(object : Logger {
                override fun log(message: String) = CurlLogLambda(message)
            })) }
            .build()
    }

    @JvmStatic
    val service: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(MBApplication.getContext().getString(R.string.api_base_url))
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /** GETs `networks/{id}`: the network's current data. */
    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<NetworkData>,
        onError: MNConsumer<CommandError>
    ) = Command<NetworkData>().send(handler, service.getNetwork(networkId), onSuccess, onError)

    /** GETs `video_assets/{id}`: the asset's current streaming URI. */
    @JvmStatic
    fun getVideoAsset(
        handler: SubscriptionHandler?,
        assetId: Long,
        onSuccess: MNConsumer<VideoAssetData>,
        onError: MNConsumer<CommandError>
    ) = Command<VideoAssetData>().send(handler, service.getVideoAsset(assetId), onSuccess, onError)

    /** POSTs `video_progress`: how far this viewing ([trackingId]) of a post's video got. */
    @JvmStatic
    fun recordVideoProgress(
        handler: SubscriptionHandler?,
        postId: Long,
        trackingId: String,
        playhead: Int,
        percentWatched: Int,
        onSuccess: MNConsumer<JsonObject>,
        onError: MNConsumer<CommandError>
    ) = Command<JsonObject>().send(handler, service.recordVideoProgress(VideoProgressBody(trackingId, postId, playhead, percentWatched)), onSuccess, onError)
}
