package com.syrino.android.app.network

import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.OnboardingData
import app.async.UserToggleConsumer
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.welcomechecklist.models.WelcomeChecklistItem
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.data.json.AppConfigData
import app.async.AppTokenInitializer
import app.async.CourseProgressCombiner
import app.async.FunctionAdapter2
import app.session.callbacks.UuidSupplier
import com.google.gson.Gson
import com.syrino.android.features.onboarding.external.data.ExternalScreeningQuestionData
import com.syrino.android.data.json.SpaceTagData
import com.syrino.android.data.json.AssetData
import okio.BufferedSink
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import java.io.File
import android.util.Base64
import android.os.Looper
import android.os.Handler
import com.syrino.android.app.models.spaces.api.LiveSpace
import timber.log.Timber
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.data.json.EmbeddedLinkData
import app.async.MaintenanceModeInterceptor
import app.debug.log.CurlLogLambda
import com.moczul.ok2curl.CurlInterceptor
import com.google.gson.JsonObject
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveBroadcast
import com.moczul.ok2curl.logger.Logger
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.content.shared.data.Comment
import io.reactivex.Observable
import com.syrino.android.data.models.Person
import io.reactivex.functions.BiFunction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.useragent.UserAgentUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.data.json.media.VideoAssetData
import com.syrino.android.data.json.media.VideoProgressBody
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.data.json.MorePostsData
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
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .header(UserAgentUtil.KEY_USER_AGENT, UserAgentUtil.USER_AGENT_REST)
                    .header(UserAgentUtil.KEY_ACCEPT, "application/json")
                    .build())
            }
            .addInterceptor { chain ->
                // Requests carry the session's user token unless they name one themselves.
                val request = chain.request()
                val token = AppSession.userToken
                chain.proceed(if (token.isEmpty() || request.header("X-User-Token") != null) request
                    else request.newBuilder().header("X-User-Token", token).build())
            }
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

    /** GETs `ambassador_levels/{id}` of the space [spaceId]: one ambassador level and its reward. */
    @JvmStatic
    fun getAmbassadorLevel(handler: SubscriptionHandler?, levelId: Long, spaceId: Long, onSuccess: MNConsumer<AmbassadorLevel>, onError: MNConsumer<CommandError>) =
        Command<AmbassadorLevel>().send(handler, service.getAmbassadorLevel(levelId, spaceId), onSuccess, onError)

    /** GETs `ambassador_levels` of the space [spaceId]: its ambassador levels and their rewards. */
    @JvmStatic
    fun getAmbassadorLevels(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<List<AmbassadorLevel>>, onError: MNConsumer<CommandError>) =
        Command<List<AmbassadorLevel>>().send(handler, service.getAmbassadorLevels(spaceId), onSuccess, onError)

    /** GETs `announcements/{id}`: one announcement. */
    @JvmStatic
    fun getAnnouncement(handler: SubscriptionHandler?, announcementId: Long, onSuccess: MNConsumer<AnnouncementData>, onError: MNConsumer<CommandError>) =
        Command<AnnouncementData>().send(handler, service.getAnnouncement(announcementId), onSuccess, onError)

    /** GETs `bundles/{id}` of the network [networkId]: a plan bundle and its products. */
    @JvmStatic
    fun getBundle(handler: SubscriptionHandler?, networkId: Long, bundleId: Long, onSuccess: MNConsumer<BundleData>, onError: MNConsumer<CommandError>) =
        Command<BundleData>().send(handler, service.getBundle(bundleId, networkId), onSuccess, onError)

    /** GETs `bundles` of the network [networkId]: the bundles it sells (or lets join), with their plans. */
    @JvmStatic
    fun getBundles(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNConsumer<List<BundleData>>, onError: MNConsumer<CommandError>) =
        Command<List<BundleData>>().send(handler, service.getBundles(networkId), onSuccess, onError)

    /** GETs `quizzes/{id}`: the quiz of the lesson post [postId], its questions in order. */
    @JvmStatic
    fun getQuiz(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<QuizViewModel>, onError: MNConsumer<CommandError>) =
        Command<QuizViewModel>().send(handler, service.getQuiz(postId), onSuccess, onError)

    /** GETs `quizzes/{id}/attempts/latest`: the member's unfinished attempt at the quiz of the lesson post [postId]. */
    @JvmStatic
    fun getLatestQuizAttempt(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<in QuizAttemptThinData>, onError: MNConsumer<in CommandError>) =
        Command<QuizAttemptThinData>().send(handler, service.getLatestQuizAttempt(postId), onSuccess) { onError.accept(it) }

    /** POSTs `quizzes/{id}/attempts`: the member's [answers] (a choice per question, null when none) into attempt [attemptId] when given; the scored attempt comes back. */
    @JvmStatic
    fun submitQuizAttempt(handler: SubscriptionHandler?, postId: Long, attemptId: Long?, answers: List<Int?>, onSuccess: MNConsumer<in QuizAttemptData>, onError: MNConsumer<in CommandError>) =
        Command<QuizAttemptData>().send(handler, service.submitQuizAttempt(postId, JsonObject().apply {
            attemptId?.let { addProperty("attempt_id", it) }
            add("answers", Gson().toJsonTree(answers))
        }), onSuccess) { onError.accept(it) }

    /** GETs `courses/{id}/next_lesson`: the member's next lesson of course [courseId] from the lesson [fromPostId] on. */
    @JvmStatic
    fun getNextLesson(handler: SubscriptionHandler?, courseId: Long, fromPostId: Long, onSuccess: MNConsumer<in MorePostsData>, onError: MNConsumer<in CommandError>) =
        Command<MorePostsData>().send(handler, service.getNextLesson(courseId, fromPostId), onSuccess) { onError.accept(it) }

    /** GETs `courses/{id}/progress`: how many of the course's lessons the member has completed. */
    @JvmStatic
    fun getCourseProgressCounts(handler: SubscriptionHandler?, courseId: Long, onSuccess: MNConsumer<CourseProgressData>, onError: MNConsumer<CommandError>) =
        Command<CourseProgressData>().send(handler, service.getCourseProgressCounts(courseId), onSuccess, onError)

    /** GETs the member's progress through course [courseId] and its content list together, paired by [CourseProgressCombiner]. */
    @JvmStatic
    fun getCourseProgressAndContent(handler: SubscriptionHandler?, courseId: Long, onSuccess: MNConsumer<Any?>, onError: MNConsumer<CommandError>) =
        Command<Any>().send(handler, Observable.zip(service.getCourseProgressCounts(courseId), service.getCourseContent(courseId),
            BiFunction(CourseProgressCombiner.INSTANCE)), onSuccess, onError)

    /** The user's conversations (the chat inbox). */
    @JvmStatic
    fun getConversations(handler: SubscriptionHandler?, onSuccess: MNConsumer<List<ConversationData>>, onError: MNConsumer<CommandError>) =
        Command<List<ConversationData>>().send(handler, service.getConversations(), onSuccess, onError)

    /** GETs `live_spaces/{id}`: whether the live space is on air now. */
    @JvmStatic
    fun getLiveSpace(handler: SubscriptionHandler?, liveSpaceId: Long, onSuccess: MNConsumer<in LiveSpace>, onError: MNConsumer<in CommandError>) =
        Command<LiveSpace>().send(handler, service.getLiveSpace(liveSpaceId), onSuccess) { onError.accept(it) }

    /** GETs `bundles/{id}` without a network (no session yet): the bundle with its plans. */
    @JvmStatic
    fun getFullBundle(handler: SubscriptionHandler?, bundleId: Long, onSuccess: MNConsumer<BundleData>, onError: MNConsumer<CommandError>) =
        Command<BundleData>().send(handler, service.getFullBundle(bundleId), onSuccess, onError)

    /** GETs `conversations/{id}`: one conversation. */
    @JvmStatic
    fun getConversation(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNConsumer<ConversationData>, onError: MNConsumer<CommandError>) =
        Command<ConversationData>().send(handler, service.getConversation(conversationId), onSuccess, onError)

    /** The private conversation of these members, or an empty one when they have none yet. */
    @JvmStatic
    fun getMemberConversation(handler: SubscriptionHandler?, userIds: List<Long>,
                              onSuccess: MNConsumer<ConversationData>, onError: MNConsumer<in CommandError>) {
        Command<ConversationData>().send(handler, service.getMemberConversation(userIds.joinToString(",")), onSuccess, MNConsumer { onError.accept(it) })
    }

    @JvmStatic
    fun getMessage(handler: SubscriptionHandler?, conversationId: Long, messageId: Long, areThreadsEnabled: Boolean,
                   onSuccess: MNConsumer<ChatMessageData>, onError: MNConsumer<CommandError>) {
        Command<ChatMessageData>().send(handler, service.getMessage(messageId, conversationId, areThreadsEnabled), onSuccess, onError)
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

    /**
     * POSTs `purchases`: buys [planId] of bundle [bundleId] through the backend (the only way to buy),
     * with the deep link's bundle token, the store's payment token and the wallet address when
     * there are any. The server answers with the purchased bundle, or an error when it is not paid.
     */
    @JvmStatic
    fun buyBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        bundleToken: String?,
        paymentToken: String?,
        walletAddress: String?,
        onSuccess: MNConsumer<PurchasedBundleData>,
        onError: MNConsumer<CommandError>
    ) = Command<PurchasedBundleData>().send(handler, service.buyBundle(mapOf("bundle_id" to bundleId,
        "plan_id" to planId, "bundle_token" to bundleToken, "payment_token" to paymentToken,
        "wallet_address" to walletAddress)), onSuccess, onError)

    /**
     * Boots the API: without a stored app token, POSTs `app_tokens` for this device and stores the
     * token it gets (AppTokenInitializer); then GETs the app configuration.
     */
    @JvmStatic
    fun getConfiguration(handler: SubscriptionHandler?, onSuccess: MNConsumer<in AppConfigData>, onError: MNConsumer<CommandError>) =
        Command<AppConfigData>().send(handler, if (AppConfig.appToken.isNotEmpty()) service.getConfiguration(appAuth)
            else service.createAppToken(mapOf("uuid" to UuidSupplier.invoke().toString()))
                .flatMap(@Suppress("UNCHECKED_CAST") FunctionAdapter2(AppTokenInitializer.INSTANCE as (Any) -> Any?)) as Observable<AppConfigData>, onSuccess, onError)

    /** Finds whose [token] is (GET `user_tokens/{token}`), then GETs that user with it. */
    @JvmStatic
    fun getCurrentUser(handler: SubscriptionHandler?, token: String, onSuccess: MNConsumer<UserData>, onError: MNConsumer<CommandError>) =
        Command<UserData>().send(handler, service.getUserToken(appAuth, token).flatMap { service.getUser(token, it.userId) }, onSuccess, onError)

    /** GETs `customers/{id}`: the current user's billing customer record. */
    @JvmStatic
    fun getCustomerData(handler: SubscriptionHandler?, onSuccess: MNConsumer<in CustomerData>, onError: MNConsumer<CommandError>) =
        Command<CustomerData>().send(handler, service.getCustomerData(User.current().id), onSuccess, onError)

    /** Registers this device's push (FCM) [token] for the current member (POST `fcm_installations`). */
    @JvmStatic
    fun createFcmInstallation(handler: SubscriptionHandler?, token: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.createFcmInstallation(JsonObject().apply {
            addProperty("token", token)
            addProperty("platform", "android")
            addProperty("user_id", User.current().id)
        }), onSuccess, onError)

    /** Registers a new network with its first member (its owner). */
    @JvmStatic
    fun createNetwork(handler: SubscriptionHandler, body: UserBody, onSuccess: MNConsumer<CommunityCreationData>, onError: MNConsumer<CommandError>) =
        Command<CommunityCreationData>().send(handler, service.createNetwork(appAuth, body), onSuccess, onError)

    /** The choices offered while onboarding (e.g. the categories a new network may pick, kind "creator"). */
    @JvmStatic
    fun getOnboardingData(handler: SubscriptionHandler, kind: String, onSuccess: MNConsumer<in OnboardingData>, onError: MNConsumer<CommandError>) =
        Command<OnboardingData>().send(handler, service.getOnboardingData(appAuth, kind), { onSuccess.accept(it) }, onError)

    /** Asks for an email to [email] listing the networks that address belongs to. */
    @JvmStatic
    fun requestNetworkList(handler: SubscriptionHandler, email: String, onSuccess: MNConsumer<JsonObject>, onError: MNConsumer<CommandError>) =
        Command<JsonObject>().send(handler, service.requestNetworkList(appAuth, JsonObject().apply { addProperty("email", email) }), onSuccess, onError)

    /** Cancels the membership in progress (joining, paying) for the bundle [bundleId]. */
    @JvmStatic
    fun cancelMembershipProgress(handler: SubscriptionHandler, bundleId: Long, onSuccess: MNConsumer<JsonObject>, onError: MNConsumer<in CommandError>) =
        Command<JsonObject>().send(handler, service.cancelMembershipProgress(bundleId), onSuccess) { onError.accept(it) }

    /** Deletes the signed-in member's account on the current network. */
    @JvmStatic
    fun deleteNetworkMembership(handler: SubscriptionHandler, onSuccess: MNConsumer<JsonObject>, onError: MNConsumer<CommandError>) =
        Command<JsonObject>().send(handler, service.deleteUser(AppSession.userToken, AppSession.currentUser.id), onSuccess, onError)

    /** Blocks a member: their posts and messages no longer reach the user. */
    @JvmStatic
    fun blacklistMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        Command<JsonObject>().send(handler, service.blockMember(JsonObject().apply { addProperty("id", memberId) }), UserToggleConsumer(memberId, onSuccess, 0)) { onError.accept(it) }

    /** Cheers a post as the current member; the saved cheer (with its id) comes back. */
    @JvmStatic
    fun createCheer(handler: SubscriptionHandler?, cheer: CheerData, onSuccess: MNConsumer<CheerData>, onError: MNConsumer<CommandError>) =
        Command<CheerData>().send(handler, service.createCheer(cheer), onSuccess, onError)

    /** Comments on a post as the current user; the saved comment (with its id) comes back. */
    @JvmStatic
    fun createComment(handler: SubscriptionHandler?, postId: Long, body: String, onSuccess: MNConsumer<Comment>, onError: MNConsumer<CommandError>) {
        val fields = JsonObject().apply {
            addProperty("post_id", postId)
            addProperty("body", body)
            add("creator", JsonObject().apply { addProperty("id", User.current().id) })
        }
        Command<Comment>().send(handler, service.createComment(fields), onSuccess, onError)
    }

    /** POSTs `comments`: a new root comment [requestBody] under the post [postId]; [callback] gets the saved comment. */
    @JvmStatic
    fun postComment(subscriptionHandler: SubscriptionHandler?, postId: Long, requestBody: CommentBody, callback: MNConsumer<Comment>, onFailure: MNConsumer<in CommandError>) =
        Command<Comment>().send(subscriptionHandler, service.createComment(commentFields(postId, null, requestBody)), callback) { onFailure.accept(it) }

    /** POSTs `comments`: a reply [requestBody] under the root comment [parentId] of the post [postId]. */
    @JvmStatic
    fun postChildComment(subscriptionHandler: SubscriptionHandler?, postId: Long, parentId: Long, requestBody: CommentBody, callback: MNConsumer<Comment>, onFailure: MNConsumer<in CommandError>) =
        Command<Comment>().send(subscriptionHandler, service.createComment(commentFields(postId, parentId, requestBody)), callback) { onFailure.accept(it) }

    /** PATCHes `comments/{id}` with the edited [requestBody] (a reply keeps its [parentId]). */
    @JvmStatic
    fun updateComment(subscriptionHandler: SubscriptionHandler?, postId: Long, commentId: Long, parentId: Long?, requestBody: CommentBody,
                      callback: MNConsumer<Comment>, onFailure: MNConsumer<in CommandError>) =
        Command<Comment>().send(subscriptionHandler, service.updateComment(commentId, commentFields(postId, parentId, requestBody)), callback) { onFailure.accept(it) }

    private fun commentFields(postId: Long, parentId: Long?, body: CommentBody) = JsonObject().apply {
        addProperty("post_id", postId)
        parentId?.let { addProperty("parent_id", it) }
        addProperty("body", body.body)
        body.assetUrl?.let { addProperty("asset_url", it) }
        add("creator", JsonObject().apply { addProperty("id", User.current().id) })
    }

    /** POSTs `posts`: the quick post [post] in its first tagged space; [onSuccess] gets the saved post. */
    @JvmStatic
    fun post(handler: SubscriptionHandler?, post: DraftQuickPost, onSuccess: MNConsumer<in PostData>, onFailure: MNConsumer<in CommandError>) =
        Command<PostData>().send(handler, service.createPost(quickPostFields(post)), { onSuccess.accept(it) }) { onFailure.accept(it) }

    /** PATCHes `posts/{id}` with the edited quick post [post]. */
    @JvmStatic
    fun updatePost(handler: SubscriptionHandler?, post: DraftQuickPost, onSuccess: MNConsumer<in PostData>, onFailure: MNConsumer<in CommandError>) =
        Command<PostData>().send(handler, service.updatePost(post.postId, quickPostFields(post)), { onSuccess.accept(it) }) { onFailure.accept(it) }

    private fun quickPostFields(post: DraftQuickPost) = JsonObject().apply {
        addProperty("body", post.text)
        post.tags.firstOrNull()?.let { addProperty("space_id", it.id) }
        if (post.hasCroppedImage) addProperty("image_aspect_ratio", post.imageAspectRatio)
        post.videoAsset?.let { addProperty("video_asset_id", it.id) }
    }

    /** GETs `access_requests?user_id=`: the current user's requests to join; [onSuccess] gets the list. */
    @JvmStatic
    fun fetchRequestAccessStatus(handler: SubscriptionHandler?, onSuccess: MNConsumer<Any?>, onError: MNConsumer<Any?>) =
        Command<List<JsonObject>>().send(handler, service.getAccessRequests(User.current().id), { onSuccess.accept(it) }) { onError.accept(it) }

    /** GETs `users/{id}`: the current user with their membership, as the server has them now. */
    @JvmStatic
    fun fetchExternalMembershipStatus(handler: SubscriptionHandler?, onSuccess: MNConsumer<Any?>, onError: MNConsumer<Any?>) =
        Command<UserData>().send(handler, service.getUser(User.current().id), { onSuccess.accept(it) }) { onError.accept(it) }

    /** PATCHes `users/{id}` (the id is in [changes]) with the user's [changes]; [onSuccess] gets the saved user. */
    @JvmStatic
    fun saveUser(handler: SubscriptionHandler?, changes: Map<String, Any?>, onSuccess: MNConsumer<UserData>, onError: MNConsumer<Any?>) =
        Command<UserData>().send(handler, service.updateUser((changes["id"] as Number).toLong(), Gson().toJsonTree(changes).asJsonObject),
            onSuccess) { onError.accept(it) }

    /** Takes a cheer back. */
    @JvmStatic
    fun deleteCheer(handler: SubscriptionHandler?, cheerId: Long, onSuccess: MNConsumer<Any?>, onError: MNConsumer<CommandError>) =
        Command<Any>().send(handler, service.deleteCheer(cheerId).map { it }, onSuccess, onError)

    @JvmStatic
    fun deleteComment(handler: SubscriptionHandler?, commentId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.deleteComment(commentId), onSuccess, onError)

    /** Loads one page (from 1) of a post's cheers, oldest first. */
    @JvmStatic
    fun getCheers(handler: SubscriptionHandler?, postId: Long, page: Int, perPage: Int,
                  onSuccess: MNConsumer<List<CheerData>>, onError: MNConsumer<CommandError>) =
        Command<List<CheerData>>().send(handler, service.getCheers(postId, page, perPage), onSuccess, onError)

    /** A post's comments, oldest first. */
    @JvmStatic
    fun getComments(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<List<Comment>>, onError: MNConsumer<CommandError>) =
        Command<List<Comment>>().send(handler, service.getComments(postId), onSuccess, onError)

    /** Deletes an event. */
    @JvmStatic
    fun deleteEvent(handler: SubscriptionHandler?, eventId: Long, onSuccess: MNConsumer<Any?>, onError: MNConsumer<CommandError>) =
        Command<Any>().send(handler, service.deleteEvent(eventId).map { it }, onSuccess, onError)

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
        Command<JsonObject>().send(handler, service.followMember(JsonObject().apply { addProperty("id", memberId) }), UserToggleConsumer(memberId, onSuccess, 2)) { onError.accept(it) }

    /** Loads the current member's pass to the event [eventId], which holds its external link. */
    @JvmStatic
    fun getEventPass(
        handler: SubscriptionHandler?,
        eventId: Long,
        onSuccess: MNConsumer<in EventPassData>,
        onError: MNConsumer<CommandError>
    ) = Command<EventPassData>().send(handler, service.getEventPass(eventId), onSuccess, onError)

    /** Loads the events of a space; [filter] is "upcoming", "past" or "live". */
    @JvmStatic
    fun getEvents(
        handler: SubscriptionHandler?,
        spaceId: Long,
        filter: String,
        onSuccess: MNConsumer<in ListData<Event>>,
        onError: MNConsumer<CommandError>
    ) = Command<ListData<Event>>().send(handler, service.getEvents(spaceId, filter).map { ListData(it) }, onSuccess, onError)

    /** Loads a page of the member groups the server generated, each with a page of its members. */
    @JvmStatic
    fun getGeneratedSegments(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        membersPage: Int,
        membersPerPage: Int,
        onSuccess: MNConsumer<ListData<GeneratedSegmentData>>,
        onError: MNConsumer<CommandError>
    ) = Command<ListData<GeneratedSegmentData>>().send(handler, service.getGeneratedSegments(page, perPage, membersPage, membersPerPage), onSuccess, onError)

    /** Loads the livestream allowance the network [networkId] has used (`live_usages/{id}`). */
    @JvmStatic
    fun getLiveUsage(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNConsumer<JsonObject>, onError: MNConsumer<CommandError>) =
        Command<JsonObject>().send(handler, service.getLiveUsage(networkId), onSuccess, onError)

    /** GETs `network_search`: the networks whose name contains [query]. */
    @JvmStatic
    fun searchNetworks(handler: SubscriptionHandler?, query: String, onSuccess: MNConsumer<List<NetworkData>>, onError: MNConsumer<CommandError>) =
        Command<List<NetworkData>>().send(handler, service.searchNetworks(query), onSuccess, onError)

    /** Loads a page of the places in a space whose name contains [query]. */
    @JvmStatic
    fun getLocationSuggestions(
        activity: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        query: String,
        onSuccessCompletion: MNConsumer<List<LocationData>>,
        onFailureCompletion: MNConsumer<CommandError>
    ) = Command<List<LocationData>>().send(activity, service.getLocationSuggestions(spaceId, query, page, perPage), onSuccessCompletion, onFailureCompletion)

    /** GETs `users/{id}/personal_links`: the links the user shows on their profile. */
    @JvmStatic
    fun getPersonalLinks(handler: SubscriptionHandler?, userId: Long, onSuccess: MNConsumer<in ListData<EmbeddedLinkData>>, onError: MNConsumer<CommandError>) =
        Command<ListData<EmbeddedLinkData>>().send(handler, service.getPersonalLinks(userId), onSuccess, onError)

    /** GETs `members/{id}`: a member's profile. */
    @JvmStatic
    fun getMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNConsumer<in MemberData>, onError: MNConsumer<CommandError>) =
        Command<MemberData>().send(handler, service.getMember(memberId), onSuccess, onError)

    /** GETs `members`: the network's members, or with [onlineOnly] only those online now. */
    @JvmStatic
    fun getMembers(handler: SubscriptionHandler?, onlineOnly: Boolean, onSuccess: MNConsumer<List<MemberData>>, onError: MNConsumer<CommandError>) =
        Command<List<MemberData>>().send(handler, service.getMembers(if (onlineOnly) true else null), onSuccess, onError)

    /** GETs `networks/{id}`: the network's current data. */
    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<NetworkData>,
        onError: MNConsumer<CommandError>
    ) = Command<NetworkData>().send(handler, service.getNetwork(networkId), onSuccess, onError)

    /** GETs `notify_all/{space_id}`: how many members notifying everyone in the space reaches. */
    @JvmStatic
    fun getNotifyAllCount(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in NotifyAllData>, onError: MNConsumer<in CommandError>) =
        Command<NotifyAllData>().send(handler, service.getNotifyAllCount(spaceId), { onSuccess.accept(it) }, { onError.accept(it) })

    /** GETs `notifications/{id}/members`: the members a notification is about. */
    @JvmStatic
    fun getNotificationMembers(handler: SubscriptionHandler?, notificationId: Long, onSuccess: MNConsumer<List<MemberData>>, onError: MNConsumer<CommandError>) =
        Command<List<MemberData>>().send(handler, service.getNotificationMembers(notificationId), onSuccess, onError)

    /** GETs `members/{id}/referred_members`: one page of the members [userId] brought into [spaceId]. */
    @JvmStatic
    fun getReferredMembers(
        handler: SubscriptionHandler?,
        userId: Long,
        spaceId: Long,
        perPage: Int,
        page: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) = Command<ListData<MemberData>>().send(handler, service.getReferredMembers(userId, spaceId, perPage, page), onSuccess, onError)

    /** GETs `rsvps`: the members who answered [response] to event [eventId] (its occurrence [instanceIndex]; blank: any). */
    @JvmStatic
    fun getRsvpMembers(handler: SubscriptionHandler?, eventId: Long, response: RsvpResponse, instanceIndex: String,
                       onSuccess: MNConsumer<in List<MemberData>>, onError: MNConsumer<CommandError>) =
        Command<List<MemberData>>().send(handler, service.getRsvpMembers(eventId, response.value, instanceIndex.ifBlank { null }), onSuccess, onError)

    /** POSTs `space_memberships`: the signed-in member joins space [spaceId]. */
    @JvmStatic
    fun joinSpace(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        val body = JsonObject().apply {
            addProperty("space_id", spaceId)
            addProperty("user_id", User.current().id)
        }
        send(handler, service.joinSpace(body), onSuccess, onError)
    }

    /** GETs `spaces/{id}` (with a link's referral and invite tokens when given): one space. */
    @JvmStatic
    fun getSpace(
        handler: SubscriptionHandler?,
        spaceId: Long,
        referralToken: String?,
        inviteToken: String?,
        onSuccess: MNConsumer<OwnableSpace>,
        onError: MNConsumer<CommandError>
    ) = Command<OwnableSpace>().send(handler, service.getSpace(spaceId, referralToken, inviteToken).map { SolmeBex.from(it) }, onSuccess, onError)

    /** GETs `space_members?space_id=`: a page of a space's members, only those with [role] when given ("host"). */
    @JvmStatic
    fun getSpaceMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        role: String?,
        onSuccess: MNConsumer<in ListData<MemberData>>,
        onError: MNConsumer<in CommandError>
    ) = Command<ListData<MemberData>>().send(handler, service.getSpaceMembers(spaceId, page, perPage, role).map { ListData(it) }, onSuccess) { onError.accept(it) }

    /**
     * GETs `space_members?space_id=`: a page of all a space's members, narrowed and ordered by
     * [options], only those with [role] or matching [search] when given.
     */
    @JvmStatic
    fun getSpaceAllMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        options: MemberQueryOptions?,
        role: String?,
        search: String?,
        onSuccess: MNConsumer<in ListData<MemberData>>,
        onError: MNConsumer<in CommandError>
    ) = Command<ListData<MemberData>>().send(handler, service.getSpaceAllMembers(spaceId, page, perPage, options?.segmentId,
        options?.sort, role, search).map { ListData(it) }, onSuccess) { onError.accept(it) }

    /** GETs `spaces?network_id=`: the spaces of a network. */
    @JvmStatic
    fun getSpaces(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<List<SolmeBexData>>,
        onError: MNConsumer<CommandError>
    ) = Command<List<SolmeBexData>>().send(handler, service.getSpaces(networkId), onSuccess, onError)

    /** GETs `spaces?network_id=&search=`: the page of the network's spaces whose name contains [search]. */
    @JvmStatic
    fun searchSpaces(handler: SubscriptionHandler?, networkId: Long, search: String, onSuccess: MNConsumer<in ListData<SolmeBexData>>, onError: MNConsumer<CommandError>) =
        Command<ListData<SolmeBexData>>().send(handler, service.searchSpaces(networkId, search).map { ListData(it) }, onSuccess, onError)

    /** GETs `search?network_id=&space_id=&term=`: the spaces and posts of the network (or of the space [spaceId]) holding [term]. */
    @JvmStatic
    fun search(handler: SubscriptionHandler?, networkId: Long, spaceId: Long?, term: String, onSuccess: MNConsumer<in ListData<SearchResultData>>, onError: MNConsumer<in CommandError>) =
        Command<ListData<SearchResultData>>().send(handler, service.search(networkId, spaceId, term).map { ListData(it) }, onSuccess) { onError.accept(it) }

    /** GETs `networks/{id}` as the app ([useUserToken] false) or as the session's user. */
    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler,
        networkId: Long,
        useUserToken: Boolean,
        onSuccess: MNConsumer<Network>,
        onError: MNConsumer<CommandError>
    ) = Command<Network>().send(handler, (if (useUserToken) service.getNetworkAsUser(AppSession.userToken, networkId)
        else service.getNetwork(appAuth, networkId)).map { Network.from(it) }, onSuccess, onError)

    /** GETs `networks/{id}` as the user whose token [userToken] is. */
    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler,
        networkId: Long,
        userToken: String,
        onSuccess: MNConsumer<Network>,
        onError: MNConsumer<CommandError>
    ) = Command<Network>().send(handler, service.getNetworkAsUser(userToken, networkId).map { Network.from(it) }, onSuccess, onError)

    /** GETs `segments/{id}`: one segment (badge) with its member count. */
    @JvmStatic
    fun getSegment(handler: SubscriptionHandler?, segmentId: Long, onSuccess: MNConsumer<SegmentData>, onError: MNConsumer<CommandError>) =
        Command<SegmentData>().send(handler, service.getSegment(segmentId), onSuccess, onError)

    /** Loads the segments of the network, for a member to pick theirs. */
    fun getSegments(handler: SubscriptionHandler?, onSuccess: MNConsumer<List<SegmentData>>, onError: MNConsumer<CommandError>) =
        Command<List<SegmentData>>().send(handler, service.getSegments(), onSuccess, onError)

    /** Loads a page of the members most like [memberId]. */
    /** Loads the link that invites people to the network [networkId] (`referral_links/{id}`, its "url"). */
    @JvmStatic
    fun getReferralLink(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>) =
        Command<JsonObject>().send(handler, service.getReferralLink(networkId), { onSuccess.accept(it["url"].asString) }, onError)

    /** GETs `screening_questions` of the network [networkId]: what it asks people who want to join. */
    @JvmStatic
    fun getScreeningQuestions(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNConsumer<List<ExternalScreeningQuestionData>>, onError: MNConsumer<CommandError>) =
        Command<List<ExternalScreeningQuestionData>>().send(handler, service.getScreeningQuestions(networkId), onSuccess, onError)

    /** POSTs `screening_answers`: the answers [email] gives to the network [networkId]'s questions, by question id. */
    @JvmStatic
    fun submitScreeningAnswers(handler: SubscriptionHandler?, networkId: Long, email: String, answers: Map<Long, String>, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        val body = JsonObject().apply {
            addProperty("network_id", networkId)
            addProperty("email", email)
            add("answers", JsonObject().apply { answers.forEach { (id, text) -> addProperty(id.toString(), text) } })
        }
        Command<JsonObject>().send(handler, service.submitScreeningAnswers(body), { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun getSimilarMembers(memberId: Long, page: Int, per: Int, onSuccess: MNConsumer<ListData<MemberData>>, onError: MNConsumer<CommandError>) =
        Command<ListData<MemberData>>().send(null, service.getSimilarMembers(memberId, page, per), onSuccess, onError)

    /** GETs `purchased_bundles/{id}`: one bundle the user holds. */
    @JvmStatic
    fun getPurchasedBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<PurchasedBundleData>,
        onError: MNConsumer<CommandError>
    ) = Command<PurchasedBundleData>().send(handler, service.getPurchasedBundle(bundleId), onSuccess, onError)

    /** GETs `payments_summaries/{id}`: "Your purchases" of the user [userId], summed up in sections. */
    @JvmStatic
    fun getPaymentsSummary(handler: SubscriptionHandler?, userId: Long, onSuccess: MNConsumer<PaymentsSummaryData>, onError: MNConsumer<CommandError>) =
        Command<PaymentsSummaryData>().send(handler, service.getPaymentsSummary(userId), onSuccess, onError)

    /** GETs `purchased_bundles`: every bundle the user holds. */
    @JvmStatic
    fun getPurchasedBundles(handler: SubscriptionHandler?, onSuccess: MNConsumer<List<PurchasedBundleData>>, onError: MNConsumer<in CommandError>) =
        Command<List<PurchasedBundleData>>().send(handler, service.getPurchasedBundles(), onSuccess, MNConsumer { onError.accept(it) })

    /** GETs `users/{id}`: the user's current data. */
    @JvmStatic
    fun getUser(handler: SubscriptionHandler?, userId: Long, onSuccess: MNConsumer<UserData>, onError: MNConsumer<CommandError>) =
        Command<UserData>().send(handler, service.getUser(userId), onSuccess, onError)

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

    /** Gets a new access token with which the web UI signs [userId] in. */
    @JvmStatic
    fun createMobileUserAccessToken(handler: SubscriptionHandler?, userId: Long, onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>) =
        Command<JsonObject>().send(handler, service.createMobileUserAccessToken(userId), { onSuccess.accept(it["token"].asString) }, onError)

    /**
     * Fetches a page of the user's notifications (newest first) and makes them the list and
     * unread count [NotificationManager] holds, tells the views showing them, then hands them on.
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
        NotificationManager.broadcastNotificationUpdate()
        onSuccess.accept(data)
    }, onError)

    /** The posts of the space [spaceId] (e.g. a course's lessons). */
    @JvmStatic
    fun getSpacePosts(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<List<PostData>>, onError: MNConsumer<CommandError>) =
        Command<List<PostData>>().send(handler, service.getSpacePosts(spaceId), onSuccess, onError)

    /** The posts pinned as [pinType] (e.g. "announcements"). */
    @JvmStatic
    fun getPinnedPosts(handler: SubscriptionHandler?, pinType: String, onSuccess: MNConsumer<List<PostData>>, onError: MNConsumer<CommandError>) =
        Command<List<PostData>>().send(handler, service.getPinnedPosts(pinType), onSuccess, onError)

    /** The posts the user has saved. */
    @JvmStatic
    fun getSavedPosts(handler: SubscriptionHandler?, onSuccess: MNConsumer<List<PostData>>, onError: MNConsumer<CommandError>) =
        Command<List<PostData>>().send(handler, service.getPosts(true), onSuccess, onError)

    /** GETs `video_assets/{id}`: the asset's current streaming URI. */
    @JvmStatic
    fun getVideoAsset(
        handler: SubscriptionHandler?,
        assetId: Long,
        onSuccess: MNConsumer<VideoAssetData>,
        onError: MNConsumer<CommandError>
    ) = Command<VideoAssetData>().send(handler, service.getVideoAsset(assetId), onSuccess, onError)

    /** The current member's progress on each step of network [networkId]'s welcome checklist. */
    @JvmStatic
    fun getWelcomeChecklistItems(handler: SubscriptionHandler?, networkId: Long,
                                 onSuccess: MNConsumer<List<WelcomeChecklistItem>>, onError: MNConsumer<CommandError>) =
        Command<List<WelcomeChecklistItem>>().send(handler, service.getWelcomeChecklistItems(networkId), onSuccess, onError)

    /** Marks all the user's notifications read on the server. */
    @JvmStatic
    fun markAllNotificationsAsRead(handler: SubscriptionHandler, onSuccess: MNConsumer<JsonObject>, onError: MNConsumer<CommandError>) =
        Command<JsonObject>().send(handler, service.markAllNotificationsAsRead(), onSuccess, onError)

    /**
     * Sends [text] to the members of an event who answered with one of [responses]; [scope] says
     * whether it is about this instance, the whole series or a single event, [reason] why it is sent.
     */
    /** GETs `course_progress?course_id=`: the member's saved progress records of the course space [courseId]. */
    @JvmStatic
    fun getCourseProgress(handler: SubscriptionHandler?, courseId: Long, onSuccess: MNConsumer<List<JsonObject>>, onError: MNConsumer<in CommandError>) =
        Command<List<JsonObject>>().send(handler, service.getCourseProgress(courseId), onSuccess) { onError.accept(it) }

    /** POSTs `course_progress`: the member's [status] (e.g. "completed") for the lesson [postId] of the course space [courseId]. */
    @JvmStatic
    fun markCourseProgress(handler: SubscriptionHandler?, courseId: Long, postId: Long, status: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.markCourseProgress(JsonObject().apply {
            addProperty("course_id", courseId)
            addProperty("post_id", postId)
            addProperty("status", status)
        }), onSuccess, onError)

    /** Loads what a calendar entry for the event [eventId] needs (title, place, start and end). */
    @JvmStatic
    fun getEventExportData(handler: SubscriptionHandler?, eventId: Long, onSuccess: MNConsumer<JsonObject>, onError: MNConsumer<Any>) =
        Command<JsonObject>().send(handler, service.getEventExportData(eventId), onSuccess) { onError.accept(it) }

    /** Records on the server that the user has seen the table of contents of the course space [spaceId]. */
    @JvmStatic
    fun updateSpaceTableOfContentsSeen(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.updateSpaceTableOfContentsSeen(JsonObject().apply {
            addProperty("space_id", spaceId)
            addProperty("user_id", User.current().id)
        }), onSuccess, onError)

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

    /** Registers a new member of a network from email and password; their user token comes back. */
    @JvmStatic
    fun registerNewUser(
        handler: SubscriptionHandler,
        networkId: Long,
        body: UserBody,
        onSuccess: MNConsumer<UserTokenData>,
        onError: MNConsumer<CommandError>
    ) = Command<UserTokenData>().send(handler, service.registerUser(appAuth, networkId, body), onSuccess, onError)

    /**
     * Asks the server to resolve [url] into an embedded link (a preview) of [linkType], e.g.
     * "personal_link"; results are dropped once [component]'s view is gone.
     */
    @JvmStatic
    fun resolveEmbeddedLink(
        component: BaseComponent<*, *>,
        url: String,
        linkType: String,
        onSuccess: MNConsumer<in EmbeddedLinkData>,
        onError: MNConsumer<CommandError>
    ) = Command<EmbeddedLinkData>().send(object : SubscriptionHandler {
        override fun getViewContext() = component.viewContext
        override fun isViewAvailable() = component.isViewCreated
    }, service.createEmbeddedLink(mapOf("url" to url, "link_type" to linkType)), onSuccess, onError)

    /** Checks that a mobile user access token (MUAT) is one the server issued for the network. */
    @JvmStatic
    fun resolveMuat(
        handler: SubscriptionHandler,
        networkId: Long,
        muat: String,
        onSuccess: MNConsumer<UserTokenData>,
        onError: MNConsumer<CommandError>
    ) = Command<UserTokenData>().send(handler, service.getUserToken(appAuth, muat).map {
        if (it.networkId != networkId) throw IllegalArgumentException("The MUAT belongs to network ${it.networkId}")
        it
    }, onSuccess, onError)

    /** Makes the signed-in member a member of the intermediate network again. */
    @JvmStatic
    fun restoreNetworkMembership(handler: SubscriptionHandler, onSuccess: MNConsumer<JsonObject>, onError: MNConsumer<CommandError>) =
        Command<JsonObject>().send(handler, service.restoreMembership(AppSession.userToken,
            mapOf("network_id" to AppSession.intermediateNetwork.id, "user_id" to AppSession.currentUser.id)), onSuccess, onError)

    /** Saves the current member's answer to an event; the saved event comes back. */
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

    /** Ends the user token [userToken] of a network on the server. */
    @JvmStatic
    fun signOut(
        handler: SubscriptionHandler,
        networkId: Long,
        userToken: String,
        onSuccess: MNConsumer<JsonObject>,
        onError: MNConsumer<CommandError>
    ) = Command<JsonObject>().send(handler, service.signOut(userToken, userToken), onSuccess, onError)

    /** Fetches the signed-in member again after their SSO provider changed them. */
    @JvmStatic
    fun synchronizeSSOUser(handler: SubscriptionHandler, onSuccess: MNConsumer<Any>, onError: MNConsumer<CommandError>) =
        Command<Any>().send(handler, service.getUser(AppSession.userToken, AppSession.currentUser.id).map { it }, onSuccess, onError)

    /** Has the server email a password-reset link to the member of network [networkId] with [email]. */
    fun sendPasswordReset(handler: SubscriptionHandler, networkId: Long, email: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.sendPasswordReset(appAuth, networkId, JsonObject().apply { addProperty("email", email) }), onSuccess, onError)

    /** Asks for a user token of a network from the person's credentials (sign in). */
    @JvmStatic
    fun userAccessToken(
        handler: SubscriptionHandler,
        networkId: Long,
        body: UserAccessTokenBody,
        onSuccess: MNConsumer<UserTokenData>,
        onError: MNConsumer<CommandError>
    ) = Command<UserTokenData>().send(handler, service.userAccessToken(appAuth, networkId, body), onSuccess, onError)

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

    /** Reports a member for [reportType], optionally about a piece of content ([contextId]) with the reporter's [details]. */
    @JvmStatic
    /**
     * Rates the AI interaction [interactionId] as [sentiment] for the content it went into
     * ([contentType] [contentId], e.g. the "Post" of an introduction), with an optional [comment].
     */
    fun rateAiInteraction(handler: SubscriptionHandler?, interactionId: Long, sentiment: AiSentiment, contentType: String,
                          contentId: Long?, comment: String? = null, responseConsumer: MNConsumer<in JsonObject>, failureConsumer: MNConsumer<in CommandError>) {
        val body = JsonObject().apply {
            addProperty("ai_interaction_id", interactionId)
            addProperty("sentiment", sentiment.value)
            addProperty("content_type", contentType)
            addProperty("content_id", contentId)
            addProperty("comment", comment)
        }
        Command<JsonObject>().send(handler, service.rateAiInteraction(body), { responseConsumer.accept(it) }, { failureConsumer.accept(it) })
    }

    /** Leaves the space [spaceId] (deletes the user's membership of it). */
    fun leaveSpace(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.leaveSpace(spaceId), onSuccess, onError)

    /** Whether the wallet at [address] is known to hold the access token (its record says `holds_token`). */
    fun checkWalletAccess(handler: SubscriptionHandler?, address: String, onResult: MNConsumer<in Boolean>) =
        Command<JsonObject>().send(handler, service.getWallet(address),
            { onResult.accept(it.get("holds_token")?.asBoolean == true) }, { onResult.accept(false) })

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

    /** Saves the current member's answer to an event; the saved event comes back. */
    @JvmStatic
    fun rsvpEvent(
        handler: SubscriptionHandler?,
        eventId: Long,
        response: RsvpResponse,
        onSuccess: MNConsumer<Event>,
        onError: MNConsumer<CommandError>
    ) = Command<Event>().send(handler, service.updateEvent(eventId, mapOf("rsvp" to response.value)), onSuccess, onError)

    /**
     * Follows member [memberId] when the signed-in user does not follow them yet, else unfollows
     * them, by saving the user's followed list; [onSuccess] gets whether the saved user follows them.
     */
    @JvmStatic
    fun toggleMemberFollow(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNConsumer<Boolean>) {
        val user = User.current()
        val follow = !user.hasFollowedMember(memberId)
        user.setFollowedMember(memberId, follow)
        user.commitChanges(handler, { MNCallback.safeInvoke(onSuccess, user.hasFollowedMember(memberId)) }, {
            Timber.w("Unable to %s member %d", if (follow) "follow" else "unfollow", memberId)
            user.setFollowedMember(memberId, !follow)
        })
    }

    @JvmStatic
    fun unBlacklistMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        Command<JsonObject>().send(handler, service.unblockMember(memberId), UserToggleConsumer(memberId, onSuccess, 4)) { onError.accept(it) }

    @JvmStatic
    fun unFollowUser(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        Command<JsonObject>().send(handler, service.unfollowMember(memberId), UserToggleConsumer(memberId, onSuccess, 3)) { onError.accept(it) }

    /** Answers a speaker invitation of a live space: [accepted] or declined. */
    @JvmStatic
    fun respondToSpeakerInvite(handler: SubscriptionHandler?, inviteId: Long, accepted: Boolean, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.updateSpeakerInvite(inviteId, JsonObject().apply { addProperty("status", if (accepted) "accepted" else "declined") }), onSuccess, onError)

    /**
     * Starts the livestream meeting of [broadcast] in its live space with its title, recording and
     * member-notification choices; the server refuses it (402) once the network's allowance is used.
     */
    @JvmStatic
    fun startLiveMeeting(handler: SubscriptionHandler?, broadcast: LiveBroadcast, onSuccess: MNConsumer<in ChimeMeetingData>, onError: MNConsumer<in CommandError>) =
        Command<ChimeMeetingData>().send(handler, service.createLiveMeeting(JsonObject().apply {
            addProperty("network_id", Network.current().id)
            addProperty("live_space_id", broadcast.liveSpace.id)
            addProperty("space_id", broadcast.parentSpace.id)
            addProperty("title", broadcast.title)
            addProperty("is_recording", broadcast.shouldRecord)
            addProperty("notify_members", broadcast.shouldNotifyMembers)
        }), onSuccess, MNConsumer<CommandError> { onError.accept(it) })

    /**
     * Joins the running meeting of the live space [liveSpaceId] as a "viewer" or an "attendee" (who
     * speaks when the server says so, e.g. after the speaker invitation [inviteId]).
     */
    @JvmStatic
    fun joinLiveMeeting(handler: SubscriptionHandler?, liveSpaceId: Long, role: String, inviteId: Long?, onSuccess: MNConsumer<in ChimeMeetingData>, onError: MNConsumer<in CommandError>) =
        Command<ChimeMeetingData>().send(handler, service.joinLiveMeeting(JsonObject().apply {
            addProperty("live_space_id", liveSpaceId)
            addProperty("role", role)
            inviteId?.let { addProperty("speaker_invite_id", it) }
        }), onSuccess, MNConsumer<CommandError> { onError.accept(it) })

    /** Invites [people] to speak in the live space [liveSpaceId], one speaker invite each. */
    @JvmStatic
    fun inviteSpeakers(handler: SubscriptionHandler?, liveSpaceId: Long, people: List<Person>, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, Observable.fromIterable(people).concatMap { person ->
            service.createSpeakerInvite(JsonObject().apply {
                addProperty("live_space_id", liveSpaceId)
                addProperty("user_id", person.id)
                addProperty("status", "pending")
            })
        }.lastElement().toObservable(), onSuccess, onError)

    /** GETs the attendees of the live space [liveSpaceId]. */
    @JvmStatic
    fun getLiveAttendees(handler: SubscriptionHandler?, liveSpaceId: Long, onSuccess: MNConsumer<Any?>, onError: MNConsumer<CommandError>) =
        Command<ListData<LiveAttendeeData>>().send(handler, service.getLiveAttendees(liveSpaceId).map { ListData(it) }, onSuccess, onError)

    /** Puts a live space on air ([transmitting]) or takes it off, and hands on the server's copy. */
    @JvmStatic
    fun setLiveSpaceTransmitting(handler: SubscriptionHandler?, spaceId: Long, transmitting: Boolean, onSuccess: MNConsumer<LiveSpace>, onError: MNConsumer<CommandError>) =
        Command<LiveSpace>().send(handler, service.updateLiveSpace(spaceId, JsonObject().apply { addProperty("is_transmitting", transmitting) }), onSuccess, onError)

    /** POSTs `posts`: a new post with [fields] (its body and space_id); the server's copy comes back. */
    @JvmStatic
    fun createPost(handler: SubscriptionHandler?, fields: JsonObject, onSuccess: MNConsumer<PostData>, onError: MNConsumer<CommandError>) =
        Command<PostData>().send(handler, service.createPost(fields), onSuccess, onError)

    /** Sets some of a post's fields (the user's cheer, bookmark, mute) and hands on the server's copy. */
    @JvmStatic
    fun updatePostFields(handler: SubscriptionHandler?, postId: Long, fields: JsonObject, onSuccess: MNConsumer<PostData>, onError: MNConsumer<CommandError>) =
        Command<PostData>().send(handler, service.updatePost(postId, fields), onSuccess, onError)

    /** GETs `notification_settings`: the member's notification switches, as one page. */
    @JvmStatic
    fun getNotificationSettings(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<NotificationSettingsData>>, onError: MNConsumer<CommandError>) =
        Command<List<NotificationSettingsData>>().send(handler, service.getNotificationSettings(), { onSuccess.accept(ListData(it)) }, onError)

    /** PATCHes `users/{id}` with [fields] and hands on the server's copy of the user. */
    @JvmStatic
    /** Turns the member's notification setting [key] on or off. */
    fun updateNotificationSetting(handler: SubscriptionHandler?, key: String, on: Boolean, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.updateNotificationSetting(key, JsonObject().apply { addProperty("value", on) }), onSuccess, onError)

    fun updateUser(handler: SubscriptionHandler?, userId: Long, fields: JsonObject, onSuccess: MNConsumer<UserData>, onError: MNConsumer<CommandError>) =
        Command<UserData>().send(handler, service.updateUser(userId, fields), onSuccess, onError)

    /** Saves whether the current member did welcome-checklist step [itemId]; answers the saved step. */
    @JvmStatic
    fun updateWelcomeChecklistItem(handler: SubscriptionHandler?, itemId: Long, completed: Boolean,
                                   onSuccess: MNConsumer<WelcomeChecklistItem>, onError: MNConsumer<CommandError>) =
        Command<WelcomeChecklistItem>().send(handler, service.updateWelcomeChecklistItem(itemId, JsonObject().apply { addProperty("completed", completed) }), onSuccess, onError)

    /**
     * POSTs [file] (base64, with its name) to `video_assets`: [onProgress] hears the percent sent
     * (on the main thread), [onCommandSet] gets the request's [Command] (to cancel it), [onSuccess]
     * the server's asset.
     */
    @JvmStatic
    fun uploadVideoAsset(handler: SubscriptionHandler?, file: File, onProgress: MNConsumer<Int>, onCommandSet: MNConsumer<Command<*>>,
                         onSuccess: MNConsumer<AssetData>, onError: MNConsumer<CommandError>) {
        val json = JsonObject().apply {
            addProperty("name", file.name)
            addProperty("data", Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
        }
        val bytes = json.toString().toByteArray()
        val main = Handler(Looper.getMainLooper())
        val body = object : RequestBody() {
            override fun contentType() = "application/json".toMediaType()
            override fun contentLength() = bytes.size.toLong()
            override fun writeTo(sink: BufferedSink) {
                bytes.asList().chunked(8192).forEachIndexed { i, chunk ->
                    sink.write(chunk.toByteArray())
                    val percent = (minOf((i + 1) * 8192, bytes.size) * 100L / bytes.size).toInt()
                    main.post { onProgress.accept(percent) }
                }
            }
        }
        val command = Command<AssetData>()
        onCommandSet.accept(command)
        command.send(handler, service.uploadVideoAsset(body).map<AssetData> { it }, onSuccess, onError)
    }

    /** POSTs the image [file] (base64, with its name) to `images`; [onSuccess] gets the server's asset (its address). */
    @JvmStatic
    fun uploadImage(handler: SubscriptionHandler?, file: LocalFileInfo, onSuccess: MNConsumer<in AssetData>, onError: MNConsumer<in CommandError>) {
        val bytes = MBApplication.getMainActivity().contentResolver.openInputStream(file.uri)!!.use { it.readBytes() }
        val json = JsonObject().apply {
            addProperty("name", file.uri.lastPathSegment)
            addProperty("data", Base64.encodeToString(bytes, Base64.NO_WRAP))
        }
        Command<AssetData>().send(handler, service.uploadImage(json), onSuccess, MNConsumer { onError.accept(it) })
    }

    /** Moves post [postId] to the space [space], telling that space's members when [notifyMembers]; hands on the server's copy. */
    @JvmStatic
    fun movePost(handler: SubscriptionHandler?, postId: Long, space: SpaceTagData, notifyMembers: Boolean, onSuccess: MNConsumer<PostData>, onError: MNConsumer<in CommandError>) {
        val fields = JsonObject().apply {
            add("space_tag", Gson().toJsonTree(space))
            addProperty("notify_members", notifyMembers)
        }
        Command<PostData>().send(handler, service.updatePost(postId, fields), onSuccess) { onError.accept(it) }
    }

    /** Sends a request whose answer carries nothing the caller reads. */
    /** POSTs `waiver_signatures`: the member signs the waiver of the bundle [bundleId]. */
    @JvmStatic
    fun signBundleWaiver(handler: SubscriptionHandler?, bundleId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        send(handler, service.signBundleWaiver(JsonObject().apply { addProperty("bundle_id", bundleId) }), onSuccess, onError)

    private fun send(handler: SubscriptionHandler?, source: Observable<JsonObject>, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        Command<JsonObject>().send(handler, source, { MNCallback.safeInvoke(onSuccess) }, { onError.accept(it) })
}
