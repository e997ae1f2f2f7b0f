package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.features.api.Event

/** A network (community) the user belongs to, identified by its server [id]. */
class Network(override val id: Long) : OwnableSpace {
    override val eventFeature by lazy { Event(id) }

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
