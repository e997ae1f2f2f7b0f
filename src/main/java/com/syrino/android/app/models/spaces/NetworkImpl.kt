/*
 * Every getter below reads through the current `data`, so swapping that one value changes all
 * derived facts (name, flags, theme, chat settings) at once. Two paths replace it: the
 * private-chat toggles put in a local copy, and `onNetworkFetched` puts in what the server sent.
 * Empty or null fields fall back to empty strings, empty lists or a default theme.
 */
package com.syrino.android.app.models.spaces

import app.dispatch3.SwitchedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.features.welcomechecklist.models.WelcomeChecklist
import timber.log.Timber

/** The app's [Network]: holds the last [NetworkData] the server sent and fetches it again on [refresh]. */
class NetworkImpl(data: NetworkData) : Network {
    /** What the server last sent for this network. */
    var data: NetworkData = data
        /**
         * Only this class can replace it: the toggles below and `onNetworkFetched` in the
         * companion.
         */
        private set

    override val onlineLiveSpaces = DynamicList<LiveSpace>()

    override val id: Long
        get() = data.id
    override val name: String
        get() = data.name.orEmpty()
    override val networkLink: String
        get() = data.networkLink.orEmpty()
    /**
     * Ids of 0 or below count as not a real network.
     */
    override val isValid: Boolean
        get() = id > 0
    override val isSSO: Boolean
        get() = data.isSSO
    override val isSSOMiniBioLocked: Boolean
        get() = data.ssoMiniBioLocked
    override val ssoUseInternalBrowser: Boolean
        get() = data.ssoUseInternalBrowser
    override val ssoAuthenticationUrl: String
        get() = data.ssoAuthenticationUrl.orEmpty()

    override fun canPurchaseDigitalPlans() = data.canPurchaseDigitalPlans
    override val segmentSiloName: String
        get() = data.segmentSiloName.orEmpty()

    /**
     * With no collection map, or no entry for the key, the key itself comes back; e.g. "x" gives
     * "x".
     */
    override fun getSolmeBexCollectionName(key: String) = data.solmeBexCollections?.get(key) ?: key
    /**
     * These three are built from `id` on first read and kept, so a later `data` with a different
     * id does not rebuild them.
     */
    override val eventFeature by lazy { Event(id) }
    override val feedFeature by lazy { Feed(id) }
    override val welcomeChecklist by lazy { WelcomeChecklist(id) }

    /**
     * A null list means no type can be created.
     */
    override fun canCreate(type: String): Boolean = data.creatableTypes.orEmpty().contains(type)

    /**
     * Flags match by lowercased enum name: `GROUP_CHAT` needs "group_chat" in the list, and a null
     * list means every flag is off.
     */
    override fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean = data.featureFlags.orEmpty().contains(flag.key)

    override fun isFeatureFlagEnabled(flag: TransitionalFeatureFlag): Boolean =
        data.featureFlags.orEmpty().contains(flag.key)

    override fun canInvite(): Boolean = data.canInvite

    override fun hasPurpose(): Boolean = !data.purpose.isNullOrBlank()

    override val isHost: Boolean
        get() = data.isHost
    override val features: List<NetworkData.FeatureData>
        get() = data.features

    override val lightAvatarUrl: String
        get() = data.avatarUrl.orEmpty()
    /**
     * A null or unparsable header colour gives the app's icon emphasis colour.
     */
    override val theme: SpaceTheme
        get() = SpaceTheme.from(data.headerColor)

    override val isPrivateChatEnabled: Boolean
        get() = data.privateChat
    override val isIndividualPrivateChatControlEnabled: Boolean
        get() = data.individualPrivateChatControl

    override fun togglePrivateChat(enabled: Boolean) {
        // Only the local copy changes; a later `onNetworkFetched` puts back whatever the server
        // sends.
        data = data.copy(privateChat = enabled)
    }

    override fun toggleIndividualPrivateChatControl(enabled: Boolean) {
        data = data.copy(individualPrivateChatControl = enabled)
    }

    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getNetwork(handler, id, SwitchedConsumer(5, this, onSuccess)::accept, onError)
    }

    companion object {
        /** Takes the fetched [data] into [network], then runs [onComplete]. */
        @JvmStatic
        fun onNetworkFetched(network: NetworkImpl, onComplete: MNAction, data: NetworkData) {
            Timber.d("Network refreshed: ${data.name} (${data.id})")
            // Assigned before the callback so that `onComplete` already sees the new values
            // through the getters.
            network.data = data
            MNCallback.safeInvoke(onComplete)
        }
    }
}
