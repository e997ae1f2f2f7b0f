package com.syrino.android.features.onboarding.external.screens.searchnetwork

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData

/** Loads the networks a search finds, page by page; [networks] holds those loaded so far. */
class ExternalNetworksLoader {
    val networks = mutableListOf<Any?>()

    companion object {
        /** A page arrived (DispatchConsumer 16): it is kept and handed to [listConsumer]. */
        @JvmStatic
        fun onNetworksLoaded(loader: ExternalNetworksLoader, listConsumer: MNConsumer<Any?>, data: ListData<*>) {
            loader.networks.addAll(data.items)
            listConsumer.accept(data.items)
        }
    }
}
