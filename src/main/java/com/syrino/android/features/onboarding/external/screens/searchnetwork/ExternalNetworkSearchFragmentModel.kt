package com.syrino.android.features.onboarding.external.screens.searchnetwork

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.recycler.RecyclerModel
import timber.log.Timber

/**
 * The onboarding network search: [leadersList] holds the networks whose name contains the typed
 * term, shown in [leotListContainer].
 */
class ExternalNetworkSearchFragmentModel(handler: SubscriptionHandler) : ExternalOnboardingFragmentModel(handler) {

    /** The networks found for the last search argument. */
    inner class NetworkSearchList : ArrayList<NetworkData>() {
        var searchArgument = ""
            private set

        /** Searches [term]: the networks found replace the list and the results container redraws. */
        fun setSearchArgument(term: String) {
            searchArgument = term
            NetworkPresenter.searchNetworks(handler, term, { found ->
                if (term != searchArgument) return@searchNetworks
                clear()
                addAll(found)
                leotListContainer.notifyDataSetChanged()
                leotListContainer.markDirty()
            }, { Timber.w("Network search for '%s' failed: %s", term, it.message) })
        }
    }

    val leadersList = NetworkSearchList()
    val leotListContainer = RecyclerModel()
}
