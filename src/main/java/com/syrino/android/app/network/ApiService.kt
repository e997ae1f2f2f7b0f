package com.syrino.android.app.network

import com.google.gson.JsonObject
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.space.NetworkData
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

    @POST("blocked_members")
    fun blockMember(@Body body: JsonObject): Observable<JsonObject>

    @DELETE("posts/{id}")
    fun deletePost(@Path("id") postId: Long, @Query("all_instances") allInstances: Boolean): Observable<JsonObject>

    @POST("followed_members")
    fun followMember(@Body body: JsonObject): Observable<JsonObject>

    @GET("networks/{id}")
    fun getNetwork(@Path("id") networkId: Long): Observable<NetworkData>

    @GET("posts")
    fun getPosts(@Query("has_current_user_bookmarked") bookmarked: Boolean?): Observable<List<PostData>>

    @POST("reports")
    fun report(@Body body: JsonObject): Observable<JsonObject>

    @DELETE("blocked_members/{id}")
    fun unblockMember(@Path("id") memberId: Long): Observable<JsonObject>

    @DELETE("followed_members/{id}")
    fun unfollowMember(@Path("id") memberId: Long): Observable<JsonObject>

    @PATCH("posts/{id}")
    fun updatePost(@Path("id") postId: Long, @Body fields: JsonObject): Observable<PostData>

    @PATCH("prompts/{id}")
    fun updatePrompt(@Path("id") promptId: String, @Body fields: JsonObject): Observable<JsonObject>
}
