/*
 * Holds the drawer's UI state as Compose snapshot state, so composables that read it recompose
 * when new values are written. Lists use mutableStateListOf and scalar fields use mutableStateOf
 * delegates. Click handlers are plain var lambdas that are not observed, so replacing one does not
 * trigger recomposition by itself. Every field starts empty, false, null or set to a default
 * handler until something assigns it.
 */
package com.syrino.android.features.drawer.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.links.LinkItemState
import drawer.ui.DefaultGoLiveNetworkClickHandler
import drawer.ui.DefaultNetworkDetailsClickHandler
import drawer.ui.DefaultNetworkSettingsClickHandler
import drawer.ui.DefaultPersonalSettingsClickHandler
import drawer.ui.DefaultQuickCreateCollectionClickHandler
import drawer.ui.DefaultQuickCreateSolmeBexClickHandler
import drawer.ui.DefaultSwitchNetworkClickHandler

class NavigationDrawerState {
    /**
     * Adding, removing or replacing items is observed, but a change inside an item is seen only if
     * that item type holds its own snapshot state.
     */
    val globalFeatures = mutableStateListOf<GlobalFeatureState>()
    val solmeBexCollections = mutableStateListOf<SolmeBexCollectionState>()
    val linkItems = mutableStateListOf<LinkItemState>()

    /**
     * null means no green room entry is present.
     */
    var greenRoomState by mutableStateOf<SolmeBexItemState?>(null)

    /**
     * Starts as MNString.EMPTY and empty strings, so the header has values to read before any
     * network data is written.
     */
    var networkName by mutableStateOf(MNString.EMPTY)
    var networkAvatarUrl by mutableStateOf(String.empty())
    var networkBannerUrl by mutableStateOf(String.empty())

    /**
     * Every flag starts false, so these controls stay off until the state is filled in.
     */
    var isNetworkSettingsEnabled by mutableStateOf(false)
    var isNetworkSwitchEnabled by mutableStateOf(false)
    var isBannerEnabled by mutableStateOf(false)
    var isQuickCreateEnabled by mutableStateOf(false)
    var isGoLiveNetworkEnabled by mutableStateOf(false)
    /** The network-wide feature on screen (e.g. "member_list"), null when a space is shown. */
    var selectedGlobalFeature by mutableStateOf<String?>(null)

    // Click handlers
    var quickCreateCollectionClickHandler: () -> Unit = DefaultQuickCreateCollectionClickHandler
    /**
     * These are plain properties, so a composable that already read a handler keeps the old lambda
     * until something else makes it recompose.
     */
    var quickCreateSolmeBexClickHandler: () -> Unit = DefaultQuickCreateSolmeBexClickHandler
    var personalSettingsClickHandler: () -> Unit = DefaultPersonalSettingsClickHandler
    var networkSettingsClickHandler: () -> Unit = DefaultNetworkSettingsClickHandler
    var networkDetailsClickHandler: () -> Unit = DefaultNetworkDetailsClickHandler
    var switchNetworkClickHandler: () -> Unit = DefaultSwitchNetworkClickHandler
    /**
     * Each default comes from drawer.ui and stays in place until it is replaced, for example by a
     * GoLiveNetworkClickHandler bound to the view model.
     */
    var goLiveNetworkClickHandler: () -> Unit = DefaultGoLiveNetworkClickHandler
}
