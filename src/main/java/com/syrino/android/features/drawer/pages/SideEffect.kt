package com.syrino.android.features.drawer.pages

/**
 * Something the drawer asks its fragment to do (a dialog, a link, closing the drawer). The
 * fragment runs [onComplete] once it has started it, which clears the effect so that a new view
 * does not run it again. [None] is the cleared state.
 */
abstract class SideEffect(val onComplete: () -> Unit) {
    object None : SideEffect({})

    class ShowNetworkSwitcher(onComplete: () -> Unit) : SideEffect(onComplete)

    class ShowNetworkDetailsDialog(onComplete: () -> Unit) : SideEffect(onComplete)

    class ShowCustomLink(val linkUrl: String, onComplete: () -> Unit) : SideEffect(onComplete)

    class GoLiveNetwork(onComplete: () -> Unit) : SideEffect(onComplete)

    class CloseTheDrawer(onComplete: () -> Unit) : SideEffect(onComplete)
}
