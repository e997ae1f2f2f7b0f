package com.syrino.android.app.network

import com.syrino.android.data.models.Event
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

/** The app's REST API, as Retrofit calls it; each area adds the endpoints it uses. */
interface ApiService {
    @GET("events")
    fun getEvents(@Query("space_id") spaceId: Long, @Query("filter") filter: String): Observable<List<Event>>

    @PATCH("events/{id}")
    fun updateEvent(@Path("id") id: Long, @Body fields: Map<String, String>): Observable<Event>
}
