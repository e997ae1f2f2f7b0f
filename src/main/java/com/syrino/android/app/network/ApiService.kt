package com.syrino.android.app.network

import com.syrino.android.data.json.space.NetworkData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/** The app's REST API, as Retrofit calls it; each area adds the endpoints it uses. */
interface ApiService {
    @GET("networks/{id}")
    fun getNetwork(@Path("id") networkId: Long): Observable<NetworkData>
}
