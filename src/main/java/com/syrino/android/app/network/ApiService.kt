package com.syrino.android.app.network

import com.google.gson.JsonObject
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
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
    @GET("conversation_starters/{recipient_id}")
    suspend fun getConversationStarter(@Path("recipient_id") recipientId: Long?): JsonObject

    @GET("conversations/{id}/messages")
    suspend fun getConversationMessages(
        @Path("id") conversationId: Long,
        @Query("go_to") goToMessageId: Long?,
        @Query("was_disconnected") wasDisconnected: Boolean,
        @Query("limit") pageSize: Int,
        @Query("after") nextCursor: Long?,
        @Query("before") previousCursor: Long?,
        @Query("root_id") rootId: Long?,
        @Query("threads") areThreadsEnabled: Boolean,
    ): ListData<ChatMessageData>

    @GET("member_conversation")
    fun getMemberConversation(@Query("user_ids") userIds: String): Observable<ConversationData>

    @GET("messages/{id}")
    fun getMessage(
        @Query("conversation_id") conversationId: Long,
        @Path("id") messageId: Long,
        @Query("threads") areThreadsEnabled: Boolean,
    ): Observable<ChatMessageData>

    @GET("conversations/{id}/messages")
    fun getMissingMessages(
        @Path("id") conversationId: Long,
        @Query("since") firstVisibleMessageId: Long?,
        @Query("root_id") rootId: Long?,
        @Query("limit") pageSize: Int,
        @Query("threads") areThreadsEnabled: Boolean,
    ): Observable<ListData<ChatMessageData>>
    @POST("event_logs")
    fun createEventLog(@Body body: EventLogBody): Observable<JsonObject>

    @GET("configurations/android")
    fun getConfiguration(@Header("Authorization") auth: String): Observable<AppConfigData>

    @GET("networks/{id}")
    fun getNetwork(@Path("id") networkId: Long): Observable<NetworkData>

    @POST("conversations/{id}/messages")
    fun sendMessage(
        @Path("id") conversationId: Long,
        @Query("threads") areThreadsEnabled: Boolean,
        @Body body: ChatMessageBody,
    ): Observable<ChatMessageData>

    @PATCH("conversations/{id}")
    fun updateConversation(@Path("id") conversationId: Long, @Body fields: JsonObject): Observable<ConversationData>
    @GET("notifications")
    fun getNotifications(@Query("page") page: String, @Query("per_page") perPage: String): Observable<List<NotificationData>>

    @POST("notifications/read_all")
    fun markAllNotificationsAsRead(): Observable<JsonObject>

    @PATCH("notifications/{id}")
    fun readNotification(@Path("id") id: Long, @Query("origin") originMethod: String, @Body body: JsonObject): Observable<JsonObject>
}
