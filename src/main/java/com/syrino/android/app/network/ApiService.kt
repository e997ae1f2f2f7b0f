package com.syrino.android.app.network

import com.google.gson.JsonObject
import com.syrino.android.data.json.media.VideoAssetData
import com.syrino.android.data.json.media.VideoProgressBody
import com.syrino.android.data.json.space.NetworkData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The app's REST API, as Retrofit calls it; each area adds the endpoints it uses. */
interface ApiService {
    @GET("networks/{id}")
    fun getNetwork(@Path("id") networkId: Long): Observable<NetworkData>

    @GET("video_assets/{id}")
    fun getVideoAsset(@Path("id") assetId: Long): Observable<VideoAssetData>

    @POST("video_progress")
    fun recordVideoProgress(@Body body: VideoProgressBody): Observable<JsonObject>
}
