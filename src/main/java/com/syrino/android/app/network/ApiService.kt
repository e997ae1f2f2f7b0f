package com.syrino.android.app.network

import com.google.gson.JsonObject
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.Event
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The app's REST API, as Retrofit calls it; each area adds the endpoints it uses. */
interface ApiService {
    @DELETE("events/{id}")
    fun deleteEvent(@Path("id") id: Long): Observable<JsonObject>

    @GET("events")
    fun getEvents(@Query("space_id") spaceId: Long, @Query("filter") filter: String): Observable<List<Event>>

    @GET("networks/{id}")
    fun getNetwork(@Path("id") networkId: Long): Observable<NetworkData>

    @POST("event_messages")
    fun messageEventAttendees(@Body message: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @PATCH("events/{id}")
    fun updateEvent(@Path("id") id: Long, @Body fields: Map<String, String>): Observable<Event>
}
