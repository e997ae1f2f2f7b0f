package com.syrino.android.app.network

import com.google.gson.JsonObject
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.media.VideoAssetData
import com.syrino.android.data.json.media.VideoProgressBody
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.data.models.Event
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.DELETE
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The app's REST API, as Retrofit calls it; each area adds the endpoints it uses. */
interface ApiService {
    @POST("event_logs")
    fun createEventLog(@Body body: EventLogBody): Observable<JsonObject>

    @GET("configurations/android")
    fun getConfiguration(@Header("Authorization") auth: String): Observable<AppConfigData>

    @DELETE("events/{id}")
    fun deleteEvent(@Path("id") id: Long): Observable<JsonObject>

    @GET("events")
    fun getEvents(@Query("space_id") spaceId: Long, @Query("filter") filter: String): Observable<List<Event>>

    @GET("networks/{id}")
    fun getNetwork(@Path("id") networkId: Long): Observable<NetworkData>

    @GET("notifications")
    fun getNotifications(@Query("page") page: String, @Query("per_page") perPage: String): Observable<List<NotificationData>>

    @POST("notifications/read_all")
    fun markAllNotificationsAsRead(): Observable<JsonObject>

    @PATCH("notifications/{id}")
    fun readNotification(@Path("id") id: Long, @Query("origin") originMethod: String, @Body body: JsonObject): Observable<JsonObject>

    @POST("event_messages")
    fun messageEventAttendees(@Body message: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @PATCH("events/{id}")
    fun updateEvent(@Path("id") id: Long, @Body fields: Map<String, String>): Observable<Event>

    @GET("spaces")
    fun getSpaces(@Query("network_id") networkId: Long): Observable<List<SolmeBexData>>

    @GET("video_assets/{id}")
    fun getVideoAsset(@Path("id") assetId: Long): Observable<VideoAssetData>

    @POST("video_progress")
    fun recordVideoProgress(@Body body: VideoProgressBody): Observable<JsonObject>
}
