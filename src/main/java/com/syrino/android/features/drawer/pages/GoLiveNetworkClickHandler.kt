package com.syrino.android.features.drawer.pages

import drawer.ui.ViewModelActionLambda
import kotlinx.coroutines.flow.update

class GoLiveNetworkClickHandler(
    private val viewModel: NavigationDrawerViewModel,
) : () -> Unit {
    override fun invoke() {
        // Go live from the network context of the current network
        viewModel.sideEffect.update {
            // The previous value is discarded. The caster's network is read only when the fragment
            // handles this.
            SideEffect.GoLiveNetwork(
                onComplete = ViewModelActionLambda(viewModel, 9)
            )
        }
    }
}
