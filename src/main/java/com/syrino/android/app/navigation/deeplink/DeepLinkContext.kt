package com.syrino.android.app.navigation.deeplink

import android.net.Uri
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.InviteData
import timber.log.Timber

/**
 * One deep link being opened by a route: the link's path fields, read by the names of the route's
 * pattern (e.g. `{space_id}` in "spaces/{network_id}/spaces/{space_id}"), and where the route
 * reports the outcome, once.
 */
class DeepLinkContext(
    val link: Uri,
    private val pattern: String,
    internal val onResult: MNConsumer<DeepLinkResult>?,
) {
    private val fields: Map<String, String> = pattern.split("/")
        .zip(link.pathSegments)
        .filter { (name, _) -> name.startsWith("{") || name.startsWith("(") }
        .associate { (name, value) -> name.trim('{', '}', '(', ')') to value }

    private var signalled = false

    init {
        current = this
    }

    /** The path field [name], or null when the link has none. */
    fun getField(name: String): String? = fields[name]

    val spaceId: Long
        @JvmName("spaceId") get() = getField("space_id")?.toLongOrNull() ?: -1L

    fun getSpaceId(): Long = spaceId

    fun getNetworkId(): Long = getField("network_id")?.toLongOrNull() ?: -1L

    private fun id(name: String): Long = getField(name)?.toLongOrNull() ?: -1L

    private fun param(name: String): String? = link.getQueryParameter(name)

    val hasSpaceId: Boolean
        get() = spaceId > -1L

    /** The link names the network itself as the space (a network-level link). */
    fun spaceIdSameAsNetworkId(): Boolean = spaceId == getNetworkId()

    fun getUserId(): Long = id("user_id")

    fun getPostId(): Long = id("post_id")

    fun getCommentId(): Long = id("comment_id")

    fun getBundleId(): Long = id("bundle_id")

    fun getCollectionId(): Long = id("collection_id")

    fun getAnnouncementId(): Long = id("announcement_id")

    fun getNotificationId(): Long = id("notification_id")

    fun getAmbassadorLevelId(): Long = id("level_id")

    val hasAmbassadorLevelId: Boolean
        get() = getAmbassadorLevelId() > -1L

    /** The `level_id` query parameter (the ambassador link's level), -1 when absent. */
    fun getAmbassadorLevelIdParam(): Long = param("level_id")?.toLongOrNull() ?: -1L

    fun getTabType(): String? = getField("tab_type")

    val pinnedType: String
        @JvmName("pinnedType") get() = getField("pinned_type").orEmpty()

    fun getPinnedType(): String = pinnedType

    /** The pinned section is the welcome checklist. */
    fun pinnedTypeAsWelcome(): Boolean = pinnedType == "welcome"

    /** The path after the pattern's `*` ("" when none). */
    val wildcardPath: String
        @JvmName("wildcardPath") get() = pattern.split("/").indexOf("*").takeIf { it >= 0 }
            ?.let { link.pathSegments.drop(it).joinToString("/") }.orEmpty()

    fun getWildcardPath(): String = wildcardPath

    /** The `search` query parameter: the term to search for ("" when none). */
    val searchParam: String
        @JvmName("searchParam") get() = param("search").orEmpty()

    fun getSearchParam(): String = searchParam

    fun getReferralTokenParamOrNull(): String? = param("referral_token")

    fun getInviteTokenParamOrNull(): String? = param("invite_token")

    fun hasMessageIdParam(): Boolean = param("message_id") != null

    fun getMessageIdParam(): Long = param("message_id")?.toLongOrNull() ?: -1L

    fun getReplyToIdParam(): Long = param("reply_to_id")?.toLongOrNull() ?: -1L

    fun hasInstanceIndexParam(): Boolean = param("instance_index") != null

    fun getInstanceIndexParam(): String = param("instance_index").orEmpty()

    /** The query parameters a web UI page may see: all but the app's own tokens. */
    val webSafeQueryParams: Map<String, String>
        @JvmName("webSafeQueryParams") get() = link.queryParameterNames.filter { it !in APP_PARAMS }
            .associateWith { param(it).orEmpty() }

    fun getWebSafeQueryParams(): Map<String, String> = webSafeQueryParams

    /**
     * The invite the link carries (its token and whether it waives the network's payment), until
     * the invite looked up on the server replaces it.
     */
    var inviteData: InviteData = InviteData(param("invite_token").orEmpty(), param("skip_network_payment").toBoolean())

    /** Forgets the link's invite (its lookup failed). */
    fun clearInviteToken() {
        inviteData = InviteData()
    }

    /** The route opened its screen. */
    fun signalSuccess() = signal(DeepLinkResult.success())

    /** The route could not open its screen, with the failed request's [error] when there was one. */
    @JvmOverloads
    fun signalError(error: CommandError? = null) = signal(DeepLinkResult.endpointError(error))

    private fun signal(result: DeepLinkResult) {
        if (signalled) return Timber.w("Deep link %s already signalled", link)
        signalled = true
        Timber.d("Deep link %s: %s", link, if (result.isSuccess) "opened" else "failed: ${result.error}")
        MNCallback.safeInvoke(onResult, result)
    }

    companion object {
        private val APP_PARAMS = setOf("invite_token", "referral_token", "bundle_token", "skip_network_payment")

        /** The deep link opened last. */
        private var current: DeepLinkContext? = null

        /** The `bundle_token` query parameter of the deep link opened last, or null. */
        @JvmStatic
        fun getBundleTokenOrNull(): String? = current?.link?.getQueryParameter("bundle_token")
    }
}
