package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.DynamicList
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.features.api.GlobalFeature
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.features.welcomechecklist.models.WelcomeChecklist

/**
 * A network (community): the space the app works in, as the server last described it. The
 * companion names the network of the session ([current]) and builds one from server data.
 */
interface Network : Space {
    override val id: Long
    override val name: String

    /** The network's web address (sent as Referer with its media requests). */
    val networkLink: String

    /** A network the server knows (a positive id); [EMPTY] is not. */
    val isValid: Boolean

    /** Whether this is the network the app is working in now. */
    val isCurrent: Boolean
        get() = isValid && id == AppSession.currentNetwork.id

    /** Members sign in through the network's single sign-on provider. */
    val isSSO: Boolean

    /** Whether members' mini bios come from the SSO provider and cannot be edited here. */
    val isSSOMiniBioLocked: Boolean

    /** Whether SSO sign-in runs in the app's browser dialog, and the page it starts at. */
    val ssoUseInternalBrowser: Boolean
    val ssoAuthenticationUrl: String

    fun canPurchaseDigitalPlans(): Boolean

    /** What the network calls its segments. */
    val segmentSiloName: String

    /** The network's name for its space collection [key] (the key itself when it names none). */
    fun getSolmeBexCollectionName(key: String): String

    fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean

    fun isFeatureFlagEnabled(flag: TransitionalFeatureFlag): Boolean

    /** Whether members may chat privately at all. */
    val isPrivateChatEnabled: Boolean

    /** Whether each member may switch private chat off for themselves. */
    val isIndividualPrivateChatControlEnabled: Boolean

    fun togglePrivateChat(enabled: Boolean)

    /** Whether the signed-in member may invite people to the network. */
    fun canInvite(): Boolean

    /** The network's live spaces that are on air now; screens observe it. */
    val onlineLiveSpaces: DynamicList<LiveSpace>

    /** Whether the network has said what it is for. */
    fun hasPurpose(): Boolean

    /** Whether the user hosts the network. */
    val isHost: Boolean

    /** The network's features, in menu order. */
    val features: List<NetworkData.FeatureData>

    /** The network's member directory (global feature "member_list"). */
    val memberListFeature: GlobalFeature
        get() = GlobalFeature(id, "member_list")

    fun toggleIndividualPrivateChatControl(enabled: Boolean)

    /** The network's welcome checklist and the member's progress on it. */
    val welcomeChecklist: WelcomeChecklist

    /** Fetches the network again from the server and updates this model, then runs [onSuccess]. */
    fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)

    companion object {
        /** No network: id 0, not valid. */
        val EMPTY: Network = NetworkImpl(NetworkData())

        /** The network the app is working in: the session's current network ([EMPTY] when none). */
        @JvmStatic
        fun current(): Network = AppSession.currentNetwork

        /** The model of the network the server described in [data]. */
        @JvmStatic
        fun from(data: NetworkData): Network = NetworkImpl(data)

        /** Whether a network is being joined (signed in or up to) besides the current one. */
        @JvmStatic
        fun hasIntermediate(): Boolean = AppSession.hasIntermediateNetwork

        /** The network being joined; with none, the current network if [orCurrent], else [EMPTY]. */
        @JvmStatic
        @JvmOverloads
        fun intermediate(orCurrent: Boolean = false): Network = when {
            AppSession.hasIntermediateNetwork -> AppSession.intermediateNetwork
            orCurrent -> current()
            else -> EMPTY
        }
    }
}
