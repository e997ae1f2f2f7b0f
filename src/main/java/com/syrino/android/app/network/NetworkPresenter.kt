package com.syrino.android.app.network

import app.async.MaintenanceModeInterceptor
import app.debug.log.CurlLogLambda
import com.moczul.ok2curl.CurlInterceptor
import com.google.gson.JsonObject
import com.moczul.ok2curl.logger.Logger
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.presenters.utils.SubscriptionHandler
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's REST client: each API call sends one [Command] to the server whose base URL the
 * `api_base_url` setting gives.
 */
object NetworkPresenter {

    @JvmStatic
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(MaintenanceModeInterceptor())
            .apply { if (Config.isDebug()) addInterceptor(CurlInterceptor(object : Logger {
                override fun log(message: String) = CurlLogLambda(message)
            })) }
            .build()
    }

    @JvmStatic
    val service: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(MBApplication.getContext().getString(R.string.api_base_url))
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /** Archives a conversation: it leaves the inbox and its unread count is cleared. */
    @JvmStatic
    fun archiveConversation(handler: SubscriptionHandler?, conversationId: Long,
                            onSuccess: MNConsumer<ConversationData>, onError: MNConsumer<CommandError>) {
        val fields = JsonObject().apply { addProperty("archived", true); addProperty("unread_message_count", 0) }
        Command<ConversationData>().send(handler, service.updateConversation(conversationId, fields), onSuccess, onError)
    }

    /** The private conversation of these members, or an empty one when they have none yet. */
    @JvmStatic
    fun getMemberConversation(handler: SubscriptionHandler?, userIds: List<Long>,
                              onSuccess: MNConsumer<ConversationData>, onError: MNConsumer<CommandError>) {
        Command<ConversationData>().send(handler, service.getMemberConversation(userIds.joinToString(",")), onSuccess, onError)
    }

    @JvmStatic
    fun getMessage(handler: SubscriptionHandler?, conversationId: Long, messageId: Long, areThreadsEnabled: Boolean,
                   onSuccess: MNConsumer<ChatMessageData>, onError: MNConsumer<CommandError>) {
        Command<ChatMessageData>().send(handler, service.getMessage(conversationId, messageId, areThreadsEnabled), onSuccess, onError)
    }

    /** A conversation's messages from [firstVisibleMessageId] on (the latest page when null), after a reconnection. */
    @JvmStatic
    fun getMissingMessages(handler: SubscriptionHandler?, conversationId: Long, firstVisibleMessageId: Long?,
                           rootId: Long?, pageSize: Int, areThreadsEnabled: Boolean,
                           onSuccess: MNConsumer<ListData<ChatMessageData>>, onError: MNConsumer<CommandError>) {
        Command<ListData<ChatMessageData>>().send(handler,
            service.getMissingMessages(conversationId, firstVisibleMessageId, rootId, pageSize, areThreadsEnabled), onSuccess, onError)
    }
    /** The Authorization header of requests made with the app token. */
    @JvmStatic
    val appAuth: String
        get() = "Bearer ${AppConfig.appToken}"

    /** GETs `networks/{id}`: the network's current data. */
    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<NetworkData>,
        onError: MNConsumer<CommandError>
    ) = Command<NetworkData>().send(handler, service.getNetwork(networkId), onSuccess, onError)

    @JvmStatic
    fun markMessagesRead(handler: SubscriptionHandler?, conversationId: Long,
                         onSuccess: MNConsumer<ConversationData>, onError: MNConsumer<CommandError>) {
        val fields = JsonObject().apply { addProperty("unread_message_count", 0) }
        Command<ConversationData>().send(handler, service.updateConversation(conversationId, fields), onSuccess, onError)
    }

    @JvmStatic
    fun sendMessage(handler: SubscriptionHandler?, conversationId: Long, areThreadsEnabled: Boolean, body: ChatMessageBody,
                    onSuccess: MNConsumer<ChatMessageData>, onError: MNConsumer<CommandError>) {
        Command<ChatMessageData>().send(handler, service.sendMessage(conversationId, areThreadsEnabled, body), onSuccess, onError)
    }

    @JvmStatic
    fun updateMuteForConversation(handler: SubscriptionHandler?, conversationId: Long, isMuted: Boolean,
                                  onSuccess: MNConsumer<ConversationData>, onError: MNConsumer<CommandError>) {
        val fields = JsonObject().apply { addProperty("is_muted", isMuted) }
        Command<ConversationData>().send(handler, service.updateConversation(conversationId, fields), onSuccess, onError)
    }
    /** Records one analytics event in the server's event log. */
    @JvmStatic
    fun createEventLog(body: EventLogBody, onSuccess: MNConsumer<JsonObject>, onError: MNConsumer<CommandError>) =
        Command<JsonObject>().send(null, service.createEventLog(body), onSuccess, onError)

    /**
     * Fetches a page of the user's notifications (newest first) and makes them the list and
     * unread count [NotificationManager] holds, then hands them on.
     */
    @JvmStatic
    fun getNotifications(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<List<NotificationData>>,
        onError: MNConsumer<CommandError>,
        page: String,
        perPage: String
    ) = Command<List<NotificationData>>().send(handler, service.getNotifications(page, perPage), { data ->
        NotificationManager.clear()
        data.asReversed().forEach(NotificationManager::addOrUpdateNotification)
        NotificationManager.forceSetUnreadNotificationsCount(data.count { !it.isRead })
        onSuccess.accept(data)
    }, onError)

    /** Marks all the user's notifications read on the server. */
    @JvmStatic
    fun markAllNotificationsAsRead(handler: SubscriptionHandler, onSuccess: MNConsumer<JsonObject>, onError: MNConsumer<CommandError>) =
        Command<JsonObject>().send(handler, service.markAllNotificationsAsRead(), onSuccess, onError)

    /** Marks one notification read on the server, naming where it was opened from. */
    @JvmStatic
    fun readNotification(
        handler: SubscriptionHandler,
        id: Long,
        originMethod: String,
        onSuccess: MNConsumer<JsonObject>,
        onError: MNConsumer<CommandError>
    ) = Command<JsonObject>().send(handler, service.readNotification(id, originMethod,
        JsonObject().apply { addProperty("is_read", true) }), onSuccess, onError)
}
