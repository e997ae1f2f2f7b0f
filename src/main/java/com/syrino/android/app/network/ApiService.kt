package com.syrino.android.app.network

import com.google.gson.JsonObject
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.space.NetworkData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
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

    @GET("networks/{id}")
    fun getNetwork(@Path("id") networkId: Long): Observable<NetworkData>

    @GET("notifications")
    fun getNotifications(@Query("page") page: String, @Query("per_page") perPage: String): Observable<List<NotificationData>>

    @POST("notifications/read_all")
    fun markAllNotificationsAsRead(): Observable<JsonObject>

    @PATCH("notifications/{id}")
    fun readNotification(@Path("id") id: Long, @Query("origin") originMethod: String, @Body body: JsonObject): Observable<JsonObject>
}
