package com.syrino.android.features.drawer.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.drawer.components.overlay.ListIndicatorOverlayState
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState
import drawer.ui.DrawerScaffoldContent
import drawer.ui.NetworkBannerContent
import drawer.ui.NetworkHeaderContent
import drawer.ui.RowScopeContent
import drawer.ui.ScrollIndexCalculator
import drawer.ui.ScrollIndexCalculatorMode

// The drawer's content classes are called directly (never through their function type): the
// Compose compiler gives classes implementing @Composable function types a wrong bridge method.

/** The navigation drawer page: network header (and banner, go-live row) over the item list. */
@Composable
fun NavigationDrawer(viewModel: NavigationDrawerViewModel) {
    val state = viewModel.state
    val listState = rememberLazyListState()
    val overlayState = remember { ListIndicatorOverlayState() }
    val scope = rememberCoroutineScope()
    // The pill points at the first row with activity below what is visible.
    LaunchedEffect(listState) {
        val calculator = ScrollIndexCalculator(state, ScrollIndexCalculatorMode.END)
        snapshotFlow { calculator(listState) }.collect { overlayState.activityIndex = it }
    }
    Scaffold(
        topBar = {
            Column {
                // The network's name is written in the text colour made for its header colour.
                val header = Network.current().theme.headerColor.toColorInt(LocalContext.current)
                Row(
                    Modifier.fillMaxWidth().background(Color(header)).clickable(onClick = state.networkDetailsClickHandler).padding(top = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) { NetworkHeaderContent(state).invoke(this) }
                if (state.isBannerEnabled) Row(Modifier.heightIn(max = 120.dp)) { NetworkBannerContent(state).invoke(this) }
                if (state.isGoLiveNetworkEnabled) HeaderRow(R.string.drawer_go_live_network, state.goLiveNetworkClickHandler)
                HeaderRow(R.string.drawer_personal_settings, state.personalSettingsClickHandler)
                if (state.isNetworkSwitchEnabled) HeaderRow(R.string.drawer_switch_network, state.switchNetworkClickHandler)
                if (state.isNetworkSettingsEnabled) HeaderRow(R.string.drawer_network_settings, state.networkSettingsClickHandler)
                if (state.isQuickCreateEnabled) {
                    HeaderRow(R.string.drawer_quick_create_space, state.quickCreateSolmeBexClickHandler)
                    HeaderRow(R.string.drawer_quick_create_collection, state.quickCreateCollectionClickHandler)
                }
            }
        },
        content = { padding -> DrawerScaffoldContent(listState, overlayState, state, scope).invoke(padding) },
    )
}

/** A row under the header: its [label], and [onClick] run on a tap. */
@Composable
private fun HeaderRow(label: Int, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp)) {
        RowScopeContent.invoke(this)
        Text(stringResource(label))
    }
}

/** Activity state of each drawer row, in list order (see DrawerItemsContent). */
private fun rowIndicators(state: NavigationDrawerState): List<ActivityIndicatorState> =
    state.globalFeatures.map { ActivityIndicatorState.NONE } +
        state.linkItems.map { ActivityIndicatorState.NONE } +
        state.solmeBexCollections.flatMap { collection ->
            listOf(collection.activityIndicatorState) +
                if (collection.isExpanded) collection.items.map { it.activityIndicatorState } else emptyList()
        }

/** The first row with activity, or -1. */
fun computeStartIndexToScrollToo(state: NavigationDrawerState): Int =
    rowIndicators(state).indexOfFirst { it != ActivityIndicatorState.NONE }

/** The first row with activity below the last visible row, or -1. */
fun computeEndIndexToScrollToo(state: NavigationDrawerState, listState: LazyListState): Int {
    val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return -1
    val indicators = rowIndicators(state)
    return (lastVisible + 1 until indicators.size).firstOrNull { indicators[it] != ActivityIndicatorState.NONE } ?: -1
}
