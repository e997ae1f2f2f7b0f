/*
 * A stateless singleton that turns a tapped segment into a filtered members list.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.ui.compose.components.wellato.WellaToItemModel

/** A tap on a segment of a profile's badge bar: the members of that segment. */
object ProfileWellaToHandler : MNConsumer<WellaToItemModel> {
    override fun acceptThrows(item: WellaToItemModel) {
        // The network is read at tap time, so the list belongs to whichever network is current
        // then.
        val network = Network.current()
        // The list is filtered by the item's segmentId within the network's segment silo.
        FragmentNavigator.showFragment(GeneralMembersListFragment.forBundleMembersFiltered(network.segmentSiloName, network.id,
            MemberQueryOptions.create(item.segmentId)))
    }
}
