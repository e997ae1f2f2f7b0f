package com.syrino.android.app.network

import app.async.MaintenanceModeInterceptor
import app.debug.log.CurlLogLambda
import com.moczul.ok2curl.CurlInterceptor
import com.moczul.ok2curl.logger.Logger
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.data.json.media.VideoAssetData
import com.syrino.android.data.json.media.VideoProgressBody
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SolmeBexData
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

    /** The Authorization header of requests made with the app token. */
    @JvmStatic
    val appAuth: String
        get() = "Bearer ${AppConfig.appToken}"

    /** Deletes an event. */
    @JvmStatic
    fun deleteEvent(handler: SubscriptionHandler?, eventId: Long, onSuccess: MNConsumer<Any?>, onError: MNConsumer<CommandError>) =
        Command<Any>().send(handler, service.deleteEvent(eventId).map { it }, onSuccess, onError)

    /** Loads the events of a space; [filter] is "upcoming", "past" or "live". */
    @JvmStatic
    fun getEvents(
        handler: SubscriptionHandler?,
        spaceId: Long,
        filter: String,
        onSuccess: MNConsumer<in ListData>,
        onError: MNConsumer<CommandError>
    ) = Command<ListData>().send(handler, service.getEvents(spaceId, filter).map { ListData(it) }, onSuccess, onError)

    /** GETs `networks/{id}`: the network's current data. */
    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<NetworkData>,
        onError: MNConsumer<CommandError>
    ) = Command<NetworkData>().send(handler, service.getNetwork(networkId), onSuccess, onError)

    /** GETs `spaces?network_id=`: the spaces of a network. */
    @JvmStatic
    fun getSpaces(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<List<SolmeBexData>>,
        onError: MNConsumer<CommandError>
    ) = Command<List<SolmeBexData>>().send(handler, service.getSpaces(networkId), onSuccess, onError)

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

    /**
     * Sends [text] to the members of an event who answered with one of [responses]; [scope] says
     * whether it is about this instance, the whole series or a single event, [reason] why it is sent.
     */
    @JvmStatic
    fun messageEventAttendees(
        handler: SubscriptionHandler?,
        eventId: Long,
        responses: List<RsvpResponse>,
        text: String,
        scope: String,
        reason: Int,
        onSuccess: MNConsumer<Any?>,
        onError: MNConsumer<in CommandError>
    ) = Command<Any>().send(handler, service.messageEventAttendees(mapOf("event_id" to eventId,
        "responses" to responses.map { it.value }, "text" to text, "scope" to scope, "reason" to reason)).map { it },
        onSuccess, MNConsumer { onError.accept(it) })

    /** Saves the current member's answer to an event; the saved event comes back. */
    @JvmStatic
    fun rsvpEvent(
        handler: SubscriptionHandler?,
        eventId: Long,
        response: RsvpResponse,
        onSuccess: MNConsumer<Event>,
        onError: MNConsumer<CommandError>
    ) = Command<Event>().send(handler, service.updateEvent(eventId, mapOf("rsvp" to response.value)), onSuccess, onError)

    /** GETs `video_assets/{id}`: the asset's current streaming URI. */
    @JvmStatic
    fun getVideoAsset(
        handler: SubscriptionHandler?,
        assetId: Long,
        onSuccess: MNConsumer<VideoAssetData>,
        onError: MNConsumer<CommandError>
    ) = Command<VideoAssetData>().send(handler, service.getVideoAsset(assetId), onSuccess, onError)

    /** POSTs `video_progress`: how far this viewing ([trackingId]) of a post's video got. */
    @JvmStatic
    fun recordVideoProgress(
        handler: SubscriptionHandler?,
        postId: Long,
        trackingId: String,
        playhead: Int,
        percentWatched: Int,
        onSuccess: MNConsumer<JsonObject>,
        onError: MNConsumer<CommandError>
    ) = Command<JsonObject>().send(handler, service.recordVideoProgress(VideoProgressBody(trackingId, postId, playhead, percentWatched)), onSuccess, onError)
}
