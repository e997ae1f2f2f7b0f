/*
 * Declares the app's REST endpoints as Retrofit methods. NetworkPresenter builds one ApiService
 * from this interface with the RxJava2 call adapter and a Gson converter. Each Observable method
 * is cold: it makes its HTTP call when subscribed, emits the parsed body once, or fails with an
 * HttpException on a non-2xx status, which CommandError turns into a status and message. Suspend
 * methods return the parsed body directly instead. All calls share one OkHttp client, which adds
 * the session's X-User-Token unless a method passes its own, and methods with an Authorization
 * parameter get NetworkPresenter.appAuth, the app token as a Bearer value, for calls made without
 * a signed-in user.
 */
package com.syrino.android.app.network

import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.features.welcomechecklist.models.WelcomeChecklistItem
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.data.json.AssetData
import okhttp3.RequestBody
import com.syrino.android.features.onboarding.external.data.ExternalScreeningQuestionData
import com.google.gson.JsonObject
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.AppTokenData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.media.VideoAssetData
import com.syrino.android.data.json.media.VideoProgressBody
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.data.models.Event
import com.syrino.android.features.content.shared.data.Comment
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.data.json.MorePostsData

/** The app's REST API, as Retrofit calls it; each area adds the endpoints it uses. */
interface ApiService {
    /**
     * This is how a device first gets its app token, so it sends no Authorization header.
     * getConfiguration posts a map holding only "uuid" and hands the answer to AppTokenInitializer
     * before the configuration is fetched.
     */
    @POST("app_tokens")
    fun createAppToken(@Body body: Map<String, String>): Observable<AppTokenData>

    /**
     * The member id goes in the body here and for followMember, but in the path for unblockMember
     * and unfollowMember. NetworkPresenter wraps all four results in UserToggleConsumer.
     */
    @POST("blocked_members")
    fun blockMember(@Body body: JsonObject): Observable<JsonObject>

    @POST("purchases")
    fun buyBundle(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<PurchasedBundleData>

    @POST("cheers")
    fun createCheer(@Body cheer: CheerData): Observable<CheerData>

    /**
     * createComment, postComment, postChildComment and updateComment all build this body by hand.
     * A "parent_id" field makes the comment a reply.
     */
    @POST("comments")
    fun createComment(@Body body: JsonObject): Observable<Comment>

    @POST("embedded_links")
    fun createEmbeddedLink(@Body body: Map<String, String>): Observable<EmbeddedLinkData>

    /**
     * NetworkPresenter.createEventLog sends this with no subscription handler, so its result is
     * not tied to any view.
     */
    @POST("event_logs")
    fun createEventLog(@Body body: EventLogBody): Observable<JsonObject>

    /**
     * This and joinLiveMeeting both answer ChimeMeetingData. Per startLiveMeeting, the server
     * refuses with 402 once the network's livestream allowance is used, and CommandError exposes
     * that as its status.
     */
    @POST("live_meetings")
    fun createLiveMeeting(@Body body: JsonObject): Observable<ChimeMeetingData>

    @POST("live_attendees")
    fun joinLiveMeeting(@Body body: JsonObject): Observable<ChimeMeetingData>

    @GET("live_attendees")
    fun getLiveAttendees(@Query("live_space_id") liveSpaceId: Long): Observable<List<LiveAttendeeData>>

    /**
     * NetworkPresenter.createMobileUserAccessToken reads only the answer's "token" string and
     * hands it on.
     */
    @POST("users/{id}/mobile_access_token")
    fun createMobileUserAccessToken(@Path("id") userId: Long): Observable<JsonObject>

    @POST("fcm_installations")
    fun createFcmInstallation(@Body body: JsonObject): Observable<JsonObject>

    /**
     * createNetwork, getOnboardingData and requestNetworkList name the app token in Authorization.
     * The client interceptor still adds X-User-Token when the session has one.
     */
    @POST("network_registrations")
    fun createNetwork(@Header("Authorization") auth: String, @Body body: UserBody): Observable<CommunityCreationData>

    @GET("onboarding_data/{kind}")
    fun getOnboardingData(@Header("Authorization") auth: String, @Path("kind") kind: String): Observable<OnboardingData>

    @POST("network_list_requests")
    fun requestNetworkList(@Header("Authorization") auth: String, @Body body: JsonObject): Observable<JsonObject>

    @DELETE("membership_statuses/{bundle_id}")
    fun cancelMembershipProgress(@Path("bundle_id") bundleId: Long): Observable<JsonObject>

    @DELETE("cheers/{id}")
    fun deleteCheer(@Path("id") cheerId: Long): Observable<JsonObject>

    @DELETE("comments/{id}")
    fun deleteComment(@Path("id") commentId: Long): Observable<JsonObject>

    @DELETE("memberships/{space_id}")
    fun leaveSpace(@Path("space_id") spaceId: Long): Observable<JsonObject>

    /**
     * The address goes into the path as given. checkWalletAccess reads "holds_token" from the
     * answer and reports false on any failure.
     */
    @GET("wallets/{address}")
    fun getWallet(@Path("address") address: String): Observable<JsonObject>

    @DELETE("events/{id}")
    fun deleteEvent(@Path("id") id: Long): Observable<JsonObject>

    /**
     * all_instances is always sent, true or false. For a recurring event, true deletes every
     * instance.
     */
    @DELETE("posts/{id}")
    fun deletePost(@Path("id") postId: Long, @Query("all_instances") allInstances: Boolean): Observable<JsonObject>

    /**
     * The explicit header wins over the session token, because the interceptor adds X-User-Token
     * only to requests that have none.
     */
    @DELETE("users/{id}")
    fun deleteUser(@Header("X-User-Token") userToken: String, @Path("id") userId: Long): Observable<JsonObject>

    /**
     * This is a suspend method, so Retrofit throws the HttpException instead of emitting it. It
     * returns a bare JsonObject, which cannot go through Command.send, so callers catch failures
     * themselves.
     */
    @POST("text_enhancements")
    suspend fun enhanceText(@Body body: JsonObject): JsonObject

    @POST("followed_members")
    fun followMember(@Body body: JsonObject): Observable<JsonObject>

    @GET("access_requests")
    fun getAccessRequests(@Query("user_id") userId: Long): Observable<List<JsonObject>>

    @GET("ambassador_levels")
    fun getAmbassadorLevels(@Query("space_id") spaceId: Long): Observable<List<AmbassadorLevel>>

    /**
     * A level is looked up within a space, so both the path id and space_id are required.
     */
    @GET("ambassador_levels/{id}")
    fun getAmbassadorLevel(@Path("id") levelId: Long, @Query("space_id") spaceId: Long): Observable<AmbassadorLevel>

    @GET("announcements/{id}")
    fun getAnnouncement(@Path("id") announcementId: Long): Observable<AnnouncementData>

    /**
     * bundles/{id} is declared twice. This one adds network_id, while getFullBundle sends the id
     * alone when there is no session yet.
     */
    @GET("bundles/{id}")
    fun getBundle(@Path("id") bundleId: Long, @Query("network_id") networkId: Long): Observable<BundleData>

    @GET("bundles")
    fun getBundles(@Query("network_id") networkId: Long): Observable<List<BundleData>>

    @GET("bundles/{id}")
    fun getFullBundle(@Path("id") bundleId: Long): Observable<BundleData>

    /**
     * Per NetworkPresenter.getCheers, page counts from 1 and per_page sets the page length.
     */
    @GET("cheers")
    fun getCheers(@Query("post_id") postId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<List<CheerData>>

    @GET("comments")
    fun getComments(@Query("post_id") postId: Long): Observable<List<Comment>>

    /**
     * The path is fixed to this platform. Authorization carries the app token that createAppToken
     * produced.
     */
    @GET("configurations/android")
    fun getConfiguration(@Header("Authorization") auth: String): Observable<AppConfigData>

    @GET("conversations/{id}")
    fun getConversation(@Path("id") conversationId: Long): Observable<ConversationData>

    /**
     * Chat paging in both directions: after and before are message-id cursors, go_to names a
     * message id, and root_id limits the page to one thread. Each null cursor or filter is left
     * out of the URL.
     */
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

    @GET("conversations")
    fun getConversations(): Observable<List<ConversationData>>

    @POST("chat_completions")
    suspend fun getChatCompletion(@Body body: JsonObject): JsonObject

    @GET("conversation_starters/{recipient_id}")
    suspend fun getConversationStarter(@Path("recipient_id") recipientId: Long?): JsonObject

    @GET("course_progress")
    fun getCourseProgress(@Query("course_id") courseId: Long): Observable<List<JsonObject>>

    @GET("customers/{id}")
    fun getCustomerData(@Path("id") userId: Long): Observable<CustomerData>

    @GET("events/{id}")
    fun getEventExportData(@Path("id") eventId: Long): Observable<JsonObject>

    @GET("event_passes/{id}")
    fun getEventPass(@Path("id") eventId: Long): Observable<EventPassData>

    /**
     * Per NetworkPresenter.getEvents, filter is "upcoming", "past" or "live". That method wraps
     * the bare list in ListData.
     */
    @GET("events")
    fun getEvents(@Query("space_id") spaceId: Long, @Query("filter") filter: String): Observable<List<Event>>

    /**
     * Two levels of paging in one request: page and per_page choose the segments, and members_page
     * and members_per_page choose the members inside each segment.
     */
    @GET("generated_segments")
    fun getGeneratedSegments(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("members_page") membersPage: Int,
        @Query("members_per_page") membersPerPage: Int,
    ): Observable<ListData<GeneratedSegmentData>>

    @GET("network_search")
    fun searchNetworks(@Query("query") query: String): Observable<List<NetworkData>>

    @GET("live_spaces/{id}")
    fun getLiveSpace(@Path("id") liveSpaceId: Long): Observable<LiveSpace>

    @GET("location_suggestions")
    fun getLocationSuggestions(
        @Query("space_id") spaceId: Long,
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Observable<List<LocationData>>

    /**
     * online is nullable so it can be left out. getMembers passes true for members online now, and
     * null rather than false for all members.
     */
    @GET("members")
    fun getMembers(@Query("online") online: Boolean?): Observable<List<MemberData>>

    @GET("members/{id}")
    fun getMember(@Path("id") memberId: Long): Observable<MemberData>

    /**
     * user_ids is one comma-separated string, so members 3 and 8 become "3,8".
     */
    @GET("member_conversation")
    fun getMemberConversation(@Query("user_ids") userIds: String): Observable<ConversationData>

    @GET("messages/{id}")
    fun getMessage(
        @Path("id") messageId: Long,
        @Query("conversation_id") conversationId: Long,
        @Query("threads") areThreadsEnabled: Boolean,
    ): Observable<ChatMessageData>

    /**
     * Same path as getConversationMessages, but as an Observable. It uses since to fetch messages
     * from the first visible one on after a reconnection.
     */
    @GET("conversations/{id}/messages")
    fun getMissingMessages(
        @Path("id") conversationId: Long,
        @Query("since") firstVisibleMessageId: Long?,
        @Query("root_id") rootId: Long?,
        @Query("limit") pageSize: Int,
        @Query("threads") areThreadsEnabled: Boolean,
    ): Observable<ListData<ChatMessageData>>

    /**
     * networks/{id} is declared three ways: with the app token, with only the session token the
     * interceptor adds, or via getNetworkAsUser with a given user token that overrides the
     * session's.
     */
    @GET("networks/{id}")
    fun getNetwork(@Header("Authorization") auth: String, @Path("id") networkId: Long): Observable<NetworkData>

    @GET("networks/{id}")
    fun getNetwork(@Path("id") networkId: Long): Observable<NetworkData>

    @GET("networks/{id}")
    fun getNetworkAsUser(@Header("X-User-Token") userToken: String, @Path("id") networkId: Long): Observable<NetworkData>

    @GET("notifications/{id}/members")
    fun getNotificationMembers(@Path("id") notificationId: Long): Observable<List<MemberData>>

    /**
     * page and per_page are strings here, unlike the Int paging elsewhere. getNotifications passes
     * them through unchanged.
     */
    @GET("notifications")
    fun getNotifications(@Query("page") page: String, @Query("per_page") perPage: String): Observable<List<NotificationData>>

    @GET("notify_all/{space_id}")
    fun getNotifyAllCount(@Path("space_id") spaceId: Long): Observable<NotifyAllData>

    /**
     * GET posts is declared three times with different filters: pinned_type, space_id, or
     * has_current_user_bookmarked. For the last one, getSavedPosts passes true and a null value
     * leaves the filter out.
     */
    @GET("posts")
    fun getPinnedPosts(@Query("pinned_type") pinType: String): Observable<List<PostData>>

    @GET("posts/{id}")
    suspend fun getPost(@Path("id") postId: Long): PostData

    @GET("posts")
    fun getSpacePosts(@Query("space_id") spaceId: Long): Observable<List<PostData>>

    @GET("posts")
    fun getPosts(@Query("has_current_user_bookmarked") bookmarked: Boolean?): Observable<List<PostData>>

    @GET("purchased_bundles/{id}")
    fun getPurchasedBundle(@Path("id") bundleId: Long): Observable<PurchasedBundleData>

    @GET("live_usages/{id}")
    fun getLiveUsage(@Path("id") networkId: Long): Observable<JsonObject>

    @GET("referral_links/{id}")
    fun getReferralLink(@Path("id") networkId: Long): Observable<JsonObject>

    @GET("payments_summaries/{id}")
    fun getPaymentsSummary(@Path("id") userId: Long): Observable<PaymentsSummaryData>

    @GET("purchased_bundles")
    fun getPurchasedBundles(): Observable<List<PurchasedBundleData>>

    @GET("members/{id}/referred_members")
    fun getReferredMembers(
        @Path("id") userId: Long,
        @Query("space_id") spaceId: Long,
        @Query("per_page") perPage: Int,
        @Query("page") page: Int,
    ): Observable<ListData<MemberData>>

    /**
     * rsvp carries an RsvpResponse value. instance_index picks one occurrence of a recurring
     * event, and getRsvpMembers turns a blank index into null so it is dropped.
     */
    @GET("rsvps")
    fun getRsvpMembers(
        @Query("event_id") eventId: Long,
        @Query("rsvp") rsvp: String,
        @Query("instance_index") instanceIndex: String?,
    ): Observable<List<MemberData>>

    @GET("screening_questions")
    fun getScreeningQuestions(@Query("network_id") networkId: Long): Observable<List<ExternalScreeningQuestionData>>

    @GET("segments/{id}")
    fun getSegment(@Path("id") segmentId: Long): Observable<SegmentData>

    @GET("segments")
    fun getSegments(): Observable<List<SegmentData>>

    @GET("members/{id}/similar")
    fun getSimilarMembers(@Path("id") memberId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<MemberData>>

    /**
     * The two users/{id} forms differ only in whose token is sent. getCurrentUser uses this one
     * with a token that is not yet in the session.
     */
    @GET("users/{id}")
    fun getUser(@Header("X-User-Token") userToken: String, @Path("id") userId: Long): Observable<UserData>

    @GET("users/{id}")
    fun getUser(@Path("id") userId: Long): Observable<UserData>

    @GET("users/{id}/personal_links")
    fun getPersonalLinks(@Path("id") userId: Long): Observable<ListData<EmbeddedLinkData>>

    @GET("user_tokens/{token}")
    fun getUserToken(@Header("Authorization") auth: String, @Path("token") token: String): Observable<UserTokenData>

    /**
     * The referral and invite tokens come from a link and are omitted when null.
     * NetworkPresenter.getSpace converts the answer with SolmeBex.from.
     */
    @GET("spaces/{id}")
    fun getSpace(
        @Path("id") spaceId: Long,
        @Query("referral_token") referralToken: String?,
        @Query("invite_token") inviteToken: String?,
    ): Observable<SolmeBexData>

    /**
     * segment_id and sort come from MemberQueryOptions, while role and search come from the
     * caller. Each null value is left out of the URL.
     */
    @GET("space_members")
    fun getSpaceAllMembers(
        @Query("space_id") spaceId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("segment_id") segmentId: Long?,
        @Query("sort") sort: String?,
        @Query("role") role: String?,
        @Query("search") search: String?,
    ): Observable<List<MemberData>>

    @GET("space_members")
    fun getSpaceMembers(
        @Query("space_id") spaceId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("role") role: String?,
    ): Observable<List<MemberData>>

    @GET("spaces")
    fun getSpaces(@Query("network_id") networkId: Long): Observable<List<SolmeBexData>>

    /**
     * space_id narrows the search to one space; null searches the whole network.
     */
    @GET("search")
    fun search(@Query("network_id") networkId: Long, @Query("space_id") spaceId: Long?, @Query("term") term: String): Observable<List<SearchResultData>>

    @GET("spaces")
    fun searchSpaces(@Query("network_id") networkId: Long, @Query("search") search: String): Observable<List<SolmeBexData>>

    @GET("video_assets/{id}")
    fun getVideoAsset(@Path("id") assetId: Long): Observable<VideoAssetData>

    @GET("welcome_checklist_items")
    fun getWelcomeChecklistItems(@Query("network_id") networkId: Long): Observable<List<WelcomeChecklistItem>>

    /**
     * The quiz is keyed by its lesson post's id. The same id is used for the latest attempt and
     * for submitting one.
     */
    @GET("quizzes/{id}")
    fun getQuiz(@Path("id") postId: Long): Observable<QuizViewModel>

    @GET("quizzes/{id}/attempts/latest")
    fun getLatestQuizAttempt(@Path("id") postId: Long): Observable<QuizAttemptThinData>

    /**
     * The body holds "answers", one choice per question with JSON null for none, plus "attempt_id"
     * when an attempt is being resumed.
     */
    @POST("quizzes/{id}/attempts")
    fun submitQuizAttempt(@Path("id") postId: Long, @Body body: JsonObject): Observable<QuizAttemptData>

    @GET("courses/{id}/next_lesson")
    fun getNextLesson(@Path("id") courseId: Long, @Query("from") fromPostId: Long): Observable<MorePostsData>

    @GET("courses/{id}/progress")
    fun getCourseProgressCounts(@Path("id") courseId: Long): Observable<CourseProgressData>

    @GET("courses/{id}/content")
    fun getCourseContent(@Path("id") courseId: Long): Observable<ListData<CourseContentTinyData>>

    @POST("course_progress")
    fun markCourseProgress(@Body body: JsonObject): Observable<JsonObject>

    @POST("notifications/read_all")
    fun markAllNotificationsAsRead(): Observable<JsonObject>

    @POST("event_messages")
    fun messageEventAttendees(@Body message: Map<String, @JvmSuppressWildcards Any>): Observable<JsonObject>

    @GET("notification_settings")
    fun getNotificationSettings(): Observable<List<NotificationSettingsData>>

    @PATCH("notification_settings/{key}")
    fun updateNotificationSetting(@Path("key") key: String, @Body body: JsonObject): Observable<JsonObject>

    /**
     * origin records where the notification was opened from. readNotification always sends the
     * body {"is_read": true}.
     */
    @PATCH("notifications/{id}")
    fun readNotification(@Path("id") id: Long, @Query("origin") originMethod: String, @Body body: JsonObject): Observable<JsonObject>

    @POST("video_progress")
    fun recordVideoProgress(@Body body: VideoProgressBody): Observable<JsonObject>

    @POST("screening_answers")
    fun submitScreeningAnswers(@Body body: JsonObject): Observable<JsonObject>

    /**
     * registerUser, sendPasswordReset and userAccessToken send the app token as Authorization and
     * the network as a query parameter. registerUser and userAccessToken both answer a user token.
     */
    @POST("users")
    fun registerUser(@Header("Authorization") auth: String, @Query("network_id") networkId: Long, @Body body: UserBody): Observable<UserTokenData>

    @POST("waiver_signatures")
    fun signBundleWaiver(@Body body: JsonObject): Observable<JsonObject>

    @POST("space_memberships")
    fun joinSpace(@Body body: JsonObject): Observable<JsonObject>

    @POST("ai_interaction_ratings")
    fun rateAiInteraction(@Body body: JsonObject): Observable<JsonObject>

    @POST("reports")
    fun report(@Body body: JsonObject): Observable<JsonObject>

    @POST("memberships")
    fun restoreMembership(@Header("X-User-Token") userToken: String, @Body body: Map<String, Long>): Observable<JsonObject>

    @POST("conversations/{id}/messages")
    fun sendMessage(
        @Path("id") conversationId: Long,
        @Query("threads") areThreadsEnabled: Boolean,
        @Body body: ChatMessageBody,
    ): Observable<ChatMessageData>

    /**
     * The token goes in both the path and the X-User-Token header. NetworkPresenter.signOut passes
     * the same value for both, so the token ends its own session.
     */
    @DELETE("user_tokens/{token}")
    fun signOut(@Header("X-User-Token") userToken: String, @Path("token") token: String): Observable<JsonObject>

    @DELETE("blocked_members/{id}")
    fun unblockMember(@Path("id") memberId: Long): Observable<JsonObject>

    @DELETE("followed_members/{id}")
    fun unfollowMember(@Path("id") memberId: Long): Observable<JsonObject>

    @PATCH("comments/{id}")
    fun updateComment(@Path("id") commentId: Long, @Body body: JsonObject): Observable<Comment>

    /**
     * One PATCH serves archiving ("archived" plus a zero unread count), marking messages read, and
     * muting ("is_muted"), depending on which fields are sent.
     */
    @PATCH("conversations/{id}")
    fun updateConversation(@Path("id") conversationId: Long, @Body fields: JsonObject): Observable<ConversationData>

    /**
     * rsvpEvent sends only {"rsvp": value}. A String map needs no wildcard suppression, because
     * String is final.
     */
    @PATCH("events/{id}")
    fun updateEvent(@Path("id") id: Long, @Body fields: Map<String, String>): Observable<Event>

    @PATCH("live_spaces/{id}")
    fun updateLiveSpace(@Path("id") id: Long, @Body fields: JsonObject): Observable<LiveSpace>

    @POST("posts")
    fun createPost(@Body fields: JsonObject): Observable<PostData>

    @PATCH("posts/{id}")
    fun updatePost(@Path("id") postId: Long, @Body fields: JsonObject): Observable<PostData>

    /**
     * Prompt ids are strings, unlike the Long ids in the other paths.
     */
    @PATCH("prompts/{id}")
    fun updatePrompt(@Path("id") promptId: String, @Body fields: JsonObject): Observable<JsonObject>

    @POST("speaker_invites")
    fun createSpeakerInvite(@Body body: JsonObject): Observable<JsonObject>

    @PATCH("speaker_invites/{id}")
    fun updateSpeakerInvite(@Path("id") inviteId: Long, @Body fields: JsonObject): Observable<JsonObject>

    @POST("table_of_contents_views")
    fun updateSpaceTableOfContentsSeen(@Body fields: JsonObject): Observable<JsonObject>

    @PATCH("users/{id}")
    fun updateUser(@Path("id") userId: Long, @Body fields: JsonObject): Observable<UserData>

    @PATCH("welcome_checklist_items/{id}")
    fun updateWelcomeChecklistItem(@Path("id") itemId: Long, @Body fields: JsonObject): Observable<WelcomeChecklistItem>

    /**
     * The image travels inside the JSON as base64, so the body is about four thirds of the file's
     * size plus its name.
     */
    @POST("images")
    fun uploadImage(@Body body: JsonObject): Observable<AssetData>

    /**
     * Takes a prebuilt RequestBody, which Retrofit sends without the Gson converter. This lets
     * uploadVideoAsset report progress per 8192-byte chunk: a 20,000-byte body reports 40, 81,
     * then 100 percent. The answer type is the json package's VideoAssetData, not the media one
     * that getVideoAsset returns.
     */
    @POST("video_assets")
    fun uploadVideoAsset(@Body body: RequestBody): Observable<com.syrino.android.data.json.VideoAssetData>

    @POST("password_resets")
    fun sendPasswordReset(@Header("Authorization") auth: String, @Query("network_id") networkId: Long, @Body body: JsonObject): Observable<JsonObject>

    @POST("user_tokens")
    fun userAccessToken(@Header("Authorization") auth: String, @Query("network_id") networkId: Long, @Body body: UserAccessTokenBody): Observable<UserTokenData>
}
