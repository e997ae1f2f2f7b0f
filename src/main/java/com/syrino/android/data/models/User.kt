package com.syrino.android.data.models

import android.graphics.Bitmap
import app.deferred.DispatchedAction
import android.util.Base64
import android.webkit.CookieManager
import com.datadog.android.Datadog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber
import java.io.ByteArrayOutputStream
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData

/** A member of a network as the server last described it; [current] is the signed-in user. */
class User(data: UserData) {
    /** What the server last sent for this user. */
    var data: UserData = data
        private set(value) {
            field = value
            hasAcceptedStrictPrivacyPolicy.value = value.strictPrivacyAccepted
        }

    /** Whether the member accepted their strict-privacy network's policy (always true elsewhere); follows [data]. */
    val hasAcceptedStrictPrivacyPolicy = MutableStateFlow(data.strictPrivacyAccepted)

    val id: Long
        get() = data.id
    val email: String
        get() = data.email.orEmpty()
    val avatarUrl: String
        get() = data.avatarUrl.orEmpty()
    val firstName: String
        get() = data.firstName.orEmpty()

    /** The user as a chat member: id, names and picture. */
    fun toPersonThin() = com.syrino.android.data.json.PersonThinData().also {
        it.id = id
        it.firstName = firstName
        it.lastName = data.lastName.orEmpty()
        it.avatarUrl = avatarUrl
    }

    /** A user the server knows (a positive id); [empty] is not. */
    val isValid: Boolean
        get() = id > 0

    /** Where the user lives, as they or the server named it; empty when unknown. */
    val location: String
        get() = data.location.orEmpty()

    /** Whether the user chose a location themselves (not one guessed for them). */
    fun hasRealLocation(): Boolean = !data.location.isNullOrBlank() && !data.hasGuessedLocation

    /** Whether this member accepts private chat (their own switch). */
    /** Whether this user holds a membership (any role) in the network they are signed in to. */
    val isMember: Boolean
        get() = data.membership.role != null

    val isPrivateChatOn: Boolean
        get() = data.privateChat

    /** Whether this user's subscription, bought through Apple, is past due (managed in Apple's store). */
    val isPastDueSubscriptionApple: Boolean
        get() = data.pastDueSubscriptionApple

    /** The user's new ambassador level (server flag) has been dealt with: shown, or nothing to show. */
    fun clearAmbassadorNewLevelReached() {
        data = data.copy(ambassadorNewLevelReached = false)
    }

    fun togglePrivateChat(enabled: Boolean) {
        data = data.copy(privateChat = enabled)
    }

    /** Sets whether members may chat privately with this user; with [queueSave] it is also queued for [commitChanges]. */
    fun togglePrivateChat(enabled: Boolean, queueSave: Boolean) {
        togglePrivateChat(enabled)
        if (queueSave) changes["private_chat"] = enabled
    }

    /** Whether this member may invite people to the current network (only the signed-in member can). */
    fun canNetworkInvite(): Boolean = id == current().id && Network.current().canInvite()

    fun hasBlacklistedMember(memberId: Long): Boolean = data.blockedUserIds.orEmpty().contains(memberId)

    /**
     * Whether this user may chat privately with [members]: the network must allow private chat,
     * and where the network lets members switch it off, this user and each member must have it on.
     */
    fun isPrivateChatEnabled(vararg members: PersonThinData): Boolean {
        val network = Network.current()
        return when {
            !network.isPrivateChatEnabled -> false
            !network.isIndividualPrivateChatControlEnabled -> true
            else -> isPrivateChatOn && members.all { it.enabledFeatures?.privateChat != false }
        }
    }

    /** Whether this user follows member [memberId]. */
    /** The ids of the posts the user has saved. */
    var savedPosts: List<Long>
        get() = data.savedPostIds.orEmpty()
        set(value) {
            data = data.copy(savedPostIds = value)
        }

    fun hasFollowedMember(memberId: Long): Boolean = data.followedUserIds.orEmpty().contains(memberId)

    /** Whether this user follows [member]. */
    fun hasFollowedMember(member: MemberData): Boolean = hasFollowedMember(member.id)

    /** Marks member [memberId] followed or not; saved by [commitChanges]. */
    fun setFollowedMember(memberId: Long, following: Boolean) {
        val ids = data.followedUserIds.orEmpty().filter { it != memberId } + listOfNotNull(memberId.takeIf { following })
        data = data.copy(followedUserIds = ids)
        changes["followed_user_ids"] = ids
    }

    /**
     * Records locally that member [memberId] is now blocked or not, after the server did it
     * (no save needed).
     */
    fun toggleMemberBlacklist(memberId: Long, blocked: Boolean) {
        data = data.copy(blockedUserIds = toggled(data.blockedUserIds, memberId, blocked))
    }

    /** Records locally that this user now follows member [memberId] or not, after the server did it. */
    fun toggleMemberFollow(memberId: Long, following: Boolean) {
        data = data.copy(followedUserIds = toggled(data.followedUserIds, memberId, following))
    }

    /** Records locally that member [memberId] is now a host of the current space or not. */
    fun toggleSolmeBexHost(memberId: Long, on: Boolean) {
        data = data.copy(solmeBexHostIds = toggled(data.solmeBexHostIds, memberId, on))
    }

    /** Records locally that member [memberId] is now a moderator of the current space or not. */
    fun toggleSolmeBexModerator(memberId: Long, on: Boolean) {
        data = data.copy(solmeBexModeratorIds = toggled(data.solmeBexModeratorIds, memberId, on))
    }

    /** Records locally that member [memberId] is now a member of the current space or not. */
    fun toggleSolmeBexMember(memberId: Long, on: Boolean) {
        data = data.copy(solmeBexMemberIds = toggled(data.solmeBexMemberIds, memberId, on))
    }

    /** Records locally that this user has now commented on post [postId] or not. */
    fun toggleCommentedOnPost(postId: Long, on: Boolean) {
        data = data.copy(commentedPostIds = toggled(data.commentedPostIds, postId, on))
    }

    /** Records locally that this user has now replied to comment [commentId] or not. */
    fun toggleRepliedToComment(commentId: Long, on: Boolean) {
        data = data.copy(repliedCommentIds = toggled(data.repliedCommentIds, commentId, on))
    }

    private fun toggled(ids: List<Long>?, memberId: Long, on: Boolean): List<Long> =
        ids.orEmpty().filter { it != memberId } + listOfNotNull(memberId.takeIf { on })

    /** Sets the place this user lives in (chosen by them, not guessed); saved by [commitChanges]. */
    fun setLocationData(location: LocationData) {
        data = data.copy(location = location.location, latitude = location.latitude, longitude = location.longitude,
            hasGuessedLocation = false)
        changes["location"] = location.location
        changes["latitude"] = location.latitude
        changes["longitude"] = location.longitude
        changes["has_guessed_location"] = false
    }

    /**
     * Saves the changes made since the last save (`PATCH users/{id}`) through [DispatchedAction] 2,
     * which fills in the fields left unchanged; the server's copy then replaces this user's data and
     * [onSuccess] runs, else [onError] gets the failed request and the changes are kept for the next save.
     */
    fun commitChanges(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        DispatchedAction(2, this, handler ?: FragmentNavigator.subscriptionHandler, onSuccess ?: MNAction {},
            MNConsumer<Any?> { MNCallback.safeInvoke(onError, it as CommandError) }).run()

    /** The server sent this user's data again (e.g. a membership check): it replaces what is kept. */
    fun onFetched(fetched: UserData) {
        data = fetched
    }

    /** A save of this user's changes answered with [saved]: it becomes this user's data and the changes are dropped. */
    fun onCommitted(saved: UserData) {
        data = saved
        clearChanges()
    }

    /** How notifications reach the user on [channel] ("email", "email_digest", "push"), with pending changes. */
    fun getNotificationDeliverySetting(channel: String): Boolean {
        @Suppress("UNCHECKED_CAST")
        val pending = changes["notification_delivery"] as? Map<String, Boolean>
        return pending?.get(channel) ?: data.notificationDelivery?.get(channel) ?: false
    }

    /** Sets how notifications reach the user on [channel]; saved by [commitChanges]. */
    fun setNotificationDeliverySetting(channel: String, on: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val pending = changes.getOrPut("notification_delivery") { mutableMapOf<String, Boolean>() } as MutableMap<String, Boolean>
        pending[channel] = on
    }

    /** Whether [channel]'s delivery setting differs from what the server has. */
    fun hasDirtyNotificationDeliverySetting(channel: String): Boolean {
        @Suppress("UNCHECKED_CAST")
        val pending = changes["notification_delivery"] as? Map<String, Boolean> ?: return false
        return pending.containsKey(channel) && pending[channel] != (data.notificationDelivery?.get(channel) ?: false)
    }

    /** The id of the user's introduction post, null before they wrote one. */
    val introductionId: Long?
        get() = data.introductionId

    /** Whether the welcome checklist's detail card shows; clearing it queues the change for [commitChanges]. */
    var shouldShowWelcomeChecklistDetail: Boolean
        get() = data.showWelcomeChecklistDetail
        set(value) {
            data = data.copy(showWelcomeChecklistDetail = value)
            changes["show_welcome_checklist_detail"] = value
        }

    /** Notes here that the user has opened the network's greeting. */
    fun markGreetingOpened() {
        data = data.copy(greetingOpened = true)
    }

    /** Whether [loadedPersonalLinks] holds the user's personal links; only then does a save send their ids. */
    var personalLinksLoaded = false

    /** The user's personal links as last loaded from the server. */
    var loadedPersonalLinks: List<Any?> = emptyList()

    /** The user's personal links, or null until they are loaded. */
    val personalLinks: List<EmbeddedLinkData>?
        get() = if (personalLinksLoaded) loadedPersonalLinks.filterIsInstance<EmbeddedLinkData>() else null

    /** Replaces the user's personal links with [links]; the next save sends their ids. */
    fun setPersonalLinks(links: List<EmbeddedLinkData>) {
        loadedPersonalLinks = links
        personalLinksLoaded = true
        changes["personal_embedded_link_ids"] = links.map { it.id }
    }

    /** The user's items as last loaded from the server. */
    var loadedItems: List<Any?> = emptyList()

    /** A new avatar picture; setting it queues it (base64 JPEG, key "avatar") for [commitChanges]. */
    var newAvatar: Bitmap? = null
        set(value) {
            field = value
            val jpeg = ByteArrayOutputStream()
            value?.compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
            changes["avatar"] = value?.let { Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP) }
        }

    /** Whether the user shows the default picture (has no avatar of their own). */
    val isDefaultAvatar: Boolean
        get() = avatarUrl.isEmpty() && newAvatar == null

    /** Queues the removal of the user's avatar (an empty one) for [commitChanges]. */
    fun clearAvatar() {
        newAvatar = null
        changes["avatar"] = ""
    }

    /** Drops the changes not yet saved by [commitChanges]. */
    fun clearChanges() {
        changes = mutableMapOf()
    }

    /** Names this user in the crash and RUM reports. */
    fun registerAnalytics() {
        Datadog.setUserInfo(id.toString(), null, email)
    }

    /** Reloads this user from the server (`users/{id}`), then runs [onSuccess]; [onError] gets a failed request. */
    fun refresh(onSuccess: MNAction?, onError: MNConsumer<CommandError>?) =
        refresh(null, { MNCallback.safeInvoke(onSuccess) }, onError)

    /** Reloads this user from the server, then runs [onComplete] whether or not that worked. */
    fun refresh(handler: SubscriptionHandler?, onComplete: MNAction?) {
        NetworkPresenter.getUser(handler, id, { data = it; MNCallback.safeInvoke(onComplete) }, { MNCallback.safeInvoke(onComplete) })
    }

    /** Reloads the network the app works in, then runs [onComplete] whether or not that worked. */
    fun refreshCurrentSpace(handler: SubscriptionHandler?, onComplete: MNAction?) {
        Network.current().refresh(handler, { MNCallback.safeInvoke(onComplete) }, { MNCallback.safeInvoke(onComplete) })
    }

    /** Reloads the primary network, whose look brands the app, then runs [onComplete] whether or not that worked. */
    fun refreshBranding(handler: SubscriptionHandler?, onComplete: MNAction?) {
        NetworkPresenter.getNetwork(handler, AppConfig.primaryNetwork.id, {
            AppConfig.setPrimaryNetwork(Network.from(it))
            MNCallback.safeInvoke(onComplete)
        }, { MNCallback.safeInvoke(onComplete) })
    }

    /** Tells the screens showing content to load it again, then runs [onComplete]. */
    fun refreshContent(handler: SubscriptionHandler?, onComplete: MNAction?) {
        BroadcastUtil.sendLocalBroadcast("event:data:feed_update")
        MNCallback.safeInvoke(onComplete)
    }

    /**
     * Gets a new access token for this user and hands it to the web UI as its sign-in cookie, then
     * runs [onSuccess] with it; [onError] gets a failed request.
     */
    fun fetchMobileUserAccessToken(handler: SubscriptionHandler?, onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>) {
        NetworkPresenter.createMobileUserAccessToken(handler, id, { token ->
            val webBase = MBApplication.getContext().getString(R.string.web_base_url)
            CookieManager.getInstance().setCookie(webBase, "mobile_user_access_token=$token")
            MNCallback.safeInvoke(onSuccess, token)
        }, { MNCallback.safeInvoke(onError, it) })
    }

    /**
     * As [refresh], tied to [handler] (a screen): nothing runs once it is gone; [onSuccess] gets
     * the reloaded user as a member profile (its segment is the user's primary segment).
     */
    fun refresh(handler: SubscriptionHandler?, onSuccess: MNConsumer<in MemberData>?, onError: MNConsumer<CommandError>?) {
        NetworkPresenter.getUser(handler, id, {
            data = it
            MNCallback.safeInvoke(onSuccess, gson.fromJson(gson.toJsonTree(it), MemberData::class.java).apply {
                segmentTitle = it.segment.title
                hasCustomizedSegment = it.segment.id != 0L
            })
        }, { MNCallback.safeInvoke(onError, it) })
    }

    /** Fields changed locally and not yet saved by [commitChanges], by their API names. */
    var changes: MutableMap<String, Any?> = mutableMapOf()
        private set

    companion object {
        private val gson = Gson()

        /** No user: id 0, not valid. */
        @JvmStatic
        fun empty(): User = User(UserData())

        @JvmStatic
        fun from(data: UserData): User = User(data)

        /** The signed-in user of the session; [empty] when there is none. */
        @JvmStatic
        fun current(): User = AppSession.currentUser

        @JvmStatic
        fun hasCurrent(): Boolean = AppSession.hasCurrentUser

        /** Signs the current user out of the current network, on the server and on this device. */
        @JvmStatic
        fun logout() {
            AppSession.terminateSession(MBApplication.getMainActivity(), true) { Timber.d("Logged out: ${it.isSuccess}") }
        }
    }
}
