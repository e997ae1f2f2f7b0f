package com.syrino.android.features.drawer.pages

import drawer.ui.ViewModelActionLambda

class NetworkDetailsClickHandler(
    private val viewModel: NavigationDrawerViewModel,
) : () -> Unit {
    override fun invoke() {
        // The dialog effect goes through closeTheDrawer instead of being set on sideEffect
        // directly.
        val onComplete = ViewModelActionLambda(viewModel, 6)

        // Open Network details modal and close the drawer
        viewModel.closeTheDrawer(SideEffect.ShowNetworkDetailsDialog(onComplete))
    }
}
