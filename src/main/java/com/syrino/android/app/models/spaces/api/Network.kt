package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.FeatureFlag

/** A network (community) the user belongs to, identified by its server [id]. */
class Network(val id: Long) {
    /** The features the server switched on for this network. */
    val enabledFeatureFlags: MutableSet<FeatureFlag> = mutableSetOf()

    /** Whether members may chat privately at all. */
    var isPrivateChatEnabled: Boolean = true
        private set

    /** Whether each member may switch private chat off for themselves. */
    var isIndividualPrivateChatControlEnabled: Boolean = false
        private set

    fun isFeatureFlagEnabled(flag: FeatureFlag): Boolean = flag in enabledFeatureFlags

    fun togglePrivateChat(enabled: Boolean) {
        isPrivateChatEnabled = enabled
    }

    fun toggleIndividualPrivateChatControl(enabled: Boolean) {
        isIndividualPrivateChatControlEnabled = enabled
    }

    companion object {
        private var currentNetwork = Network(0)

        /** The network the app is working in; id 0 until the session sets one. */
        @JvmStatic
        fun current(): Network = currentNetwork

        /** Makes [network] the one the app works in. */
        @JvmStatic
        fun setCurrent(network: Network) {
            currentNetwork = network
        }
    }
}
