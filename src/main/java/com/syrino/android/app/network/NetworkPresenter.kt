package com.syrino.android.app.network

import app.async.MaintenanceModeInterceptor
import app.debug.log.CurlLogLambda
import com.moczul.ok2curl.CurlInterceptor
import com.moczul.ok2curl.logger.Logger
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PostData
import io.reactivex.Observable
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.space.NetworkData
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

    /** Blocks a member: their posts and messages no longer reach the user. */
    @JvmStatic
    fun blacklistMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.blockMember(JsonObject().apply { addProperty("id", memberId) }), onSuccess, onError)

    /** Deletes a post; for a recurring event, [allInstances] deletes every instance. */
    @JvmStatic
    fun deletePost(handler: SubscriptionHandler?, postId: Long, allInstances: Boolean, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.deletePost(postId, allInstances), onSuccess, onError)

    /** Dismisses a server prompt, for now or ([permanently]) for good. */
    @JvmStatic
    fun dismissPrompt(handler: SubscriptionHandler?, promptId: String, permanently: Boolean, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        val fields = JsonObject().apply {
            addProperty("dismissed", true)
            addProperty("dismissed_permanently", permanently)
        }
        send(handler, service.updatePrompt(promptId, fields), onSuccess, onError)
    }

    @JvmStatic
    fun followUser(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.followMember(JsonObject().apply { addProperty("id", memberId) }), onSuccess, onError)

    /** GETs `networks/{id}`: the network's current data. */
    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<NetworkData>,
        onError: MNConsumer<CommandError>
    ) = Command<NetworkData>().send(handler, service.getNetwork(networkId), onSuccess, onError)

    /** The posts the user has saved. */
    @JvmStatic
    fun getSavedPosts(handler: SubscriptionHandler?, onSuccess: MNConsumer<List<PostData>>, onError: MNConsumer<CommandError>) =
        Command<List<PostData>>().send(handler, service.getPosts(true), onSuccess, onError)

    /** Reports a member for [reportType], optionally about a piece of content ([contextId]) with the reporter's [details]. */
    @JvmStatic
    fun reportMember(subscriptionHandler: SubscriptionHandler?, personId: Long, reportType: String, contextId: Long?, details: String?, callback: MNAction, onFailure: MNConsumer<in CommandError>) {
        val body = JsonObject().apply {
            addProperty("member_id", personId)
            addProperty("reason", reportType)
            addProperty("context_id", contextId)
            addProperty("details", details)
        }
        send(subscriptionHandler, service.report(body), callback, onFailure)
    }

    /** Reports a post for [reason] ("not_interesting" also hides it from the user's feeds). */
    @JvmStatic
    fun reportPost(handler: SubscriptionHandler?, postId: Long, reason: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        val body = JsonObject().apply {
            addProperty("post_id", postId)
            addProperty("reason", reason)
        }
        send(handler, service.report(body), onSuccess, onError)
    }

    @JvmStatic
    fun unBlacklistMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.unblockMember(memberId), onSuccess, onError)

    @JvmStatic
    fun unFollowUser(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.unfollowMember(memberId), onSuccess, onError)

    /** Sets some of a post's fields (the user's cheer, bookmark, mute) and hands on the server's copy. */
    @JvmStatic
    fun updatePostFields(handler: SubscriptionHandler?, postId: Long, fields: JsonObject, onSuccess: MNConsumer<PostData>, onError: MNConsumer<CommandError>) =
        Command<PostData>().send(handler, service.updatePost(postId, fields), onSuccess, onError)

    /** Sends a request whose answer carries nothing the caller reads. */
    private fun send(handler: SubscriptionHandler?, source: Observable<JsonObject>, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        Command<JsonObject>().send(handler, source, { MNCallback.safeInvoke(onSuccess) }, { onError.accept(it) })
}
