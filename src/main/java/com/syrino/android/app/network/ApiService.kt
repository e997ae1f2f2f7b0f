package com.syrino.android.app.network

import com.google.gson.JsonObject
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.json.media.VideoAssetData
import com.syrino.android.data.json.media.VideoProgressBody
import com.syrino.android.data.json.space.NetworkData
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
    @POST("network_registrations")
    fun createNetwork(@Header("Authorization") auth: String, @Body body: UserBody): Observable<JsonObject>

    @POST("event_logs")
    fun createEventLog(@Body body: EventLogBody): Observable<JsonObject>

    @GET("configurations/android")
    fun getConfiguration(@Header("Authorization") auth: String): Observable<AppConfigData>

    @DELETE("users/{id}")
    fun deleteUser(@Header("X-User-Token") userToken: String, @Path("id") userId: Long): Observable<JsonObject>

    @DELETE("events/{id}")
    fun deleteEvent(@Path("id") id: Long): Observable<JsonObject>

    @GET("events")
    fun getEvents(@Query("space_id") spaceId: Long, @Query("filter") filter: String): Observable<List<Event>>

    @GET("networks/{id}")
    fun getNetwork(@Path("id") networkId: Long): Observable<NetworkData>

    @GET("networks/{id}")
    fun getNetwork(@Header("Authorization") auth: String, @Path("id") networkId: Long): Observable<NetworkData>

    @GET("networks/{id}")
    fun getNetworkAsUser(@Header("X-User-Token") userToken: String, @Path("id") networkId: Long): Observable<NetworkData>

    @GET("users/{id}")
    fun getUser(@Header("X-User-Token") userToken: String, @Path("id") userId: Long): Observable<UserData>

    @GET("user_tokens/{token}")
    fun getUserToken(@Header("Authorization") auth: String, @Path("token") token: String): Observable<UserTokenData>

    @GET("notifications")
    fun getNotifications(@Query("page") page: String, @Query("per_page") perPage: String): Observable<List<NotificationData>>

    @POST("notifications/read_all")
    fun markAllNotificationsAsRead(): Observable<JsonObject>

    @PATCH("notifications/{id}")
    fun readNotification(@Path("id") id: Long, @Query("origin") originMethod: String, @Body body: JsonObject): Observable<JsonObject>

    @POST("users")
    fun registerUser(@Header("Authorization") auth: String, @Query("network_id") networkId: Long, @Body body: UserBody): Observable<UserTokenData>

    @POST("memberships")
    fun restoreMembership(@Header("X-User-Token") userToken: String, @Body body: Map<String, Long>): Observable<JsonObject>

    @DELETE("user_tokens/{token}")
    fun signOut(@Header("X-User-Token") userToken: String, @Path("token") token: String): Observable<JsonObject>

    @POST("user_tokens")
    fun userAccessToken(@Header("Authorization") auth: String, @Query("network_id") networkId: Long, @Body body: UserAccessTokenBody): Observable<UserTokenData>

    @POST("event_messages")
    fun messageEventAttendees(@Body message: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @PATCH("events/{id}")
    fun updateEvent(@Path("id") id: Long, @Body fields: Map<String, String>): Observable<Event>

    @GET("video_assets/{id}")
    fun getVideoAsset(@Path("id") assetId: Long): Observable<VideoAssetData>

    @POST("video_progress")
    fun recordVideoProgress(@Body body: VideoProgressBody): Observable<JsonObject>
}
