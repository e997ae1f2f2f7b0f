package com.syrino.android.app.network

import com.google.gson.JsonObject
import com.syrino.android.app.analytics.json.body.EventLogBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** The app's REST API, as Retrofit calls it; each area adds the endpoints it uses. */
interface ApiService {
    @POST("event_logs")
    fun createEventLog(@Body body: EventLogBody): Observable<JsonObject>
}
