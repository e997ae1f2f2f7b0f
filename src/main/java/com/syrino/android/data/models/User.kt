package com.syrino.android.data.models

import android.webkit.CookieManager
import com.datadog.android.Datadog
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.contexts.MBApplication
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData

/** A member of a network as the server last described it; [current] is the signed-in user. */
class User(private var data: UserData) {
    val id: Long
        get() = data.id
    val email: String
        get() = data.email.orEmpty()
    val avatarUrl: String
        get() = data.avatarUrl.orEmpty()

    /** A user the server knows (a positive id); [empty] is not. */
    val isValid: Boolean
        get() = id > 0

    /** Whether the user chose a location themselves (not one guessed for them). */
    fun hasRealLocation(): Boolean = !data.location.isNullOrBlank() && !data.hasGuessedLocation

    /** Whether this member accepts private chat (their own switch). */
    val isPrivateChatOn: Boolean
        get() = data.privateChat

    fun togglePrivateChat(enabled: Boolean) {
        data = data.copy(privateChat = enabled)
    }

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

    /** Names this user in the crash and RUM reports. */
    fun registerAnalytics() {
        Datadog.setUserInfo(id.toString(), null, email)
    }

    /** Reloads this user from the server (`users/{id}`), then runs [onSuccess]; [onError] gets a failed request. */
    fun refresh(onSuccess: MNAction?, onError: MNConsumer<CommandError>?) {
        NetworkPresenter.getUser(null, id, { data = it; MNCallback.safeInvoke(onSuccess) }, { MNCallback.safeInvoke(onError, it) })
    }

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

    companion object {
        /** No user: id 0, not valid. */
        @JvmStatic
        fun empty(): User = User(UserData())

        @JvmStatic
        fun from(data: UserData): User = User(data)

        /** The signed-in user of the session; [empty] when there is none. */
        @JvmStatic
        fun current(): User = AppSession.currentUser

        /** Makes [user] the session's signed-in user. */
        @JvmStatic
        fun setCurrent(user: User) {
            AppSession.currentUser = user
        }

        @JvmStatic
        fun hasCurrent(): Boolean = AppSession.hasCurrentUser
    }
}
