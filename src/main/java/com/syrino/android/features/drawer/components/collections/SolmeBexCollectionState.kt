package com.syrino.android.features.drawer.components.collections

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.flexspaces.api.ActivityIndicatorState

/** A collection of spaces in the drawer: its name, whether it is open, its activity dot. */
class SolmeBexCollectionState(val id: Long, val name: MNString, val items: List<SolmeBexItemState>) {
    var isExpanded by mutableStateOf(true)
    var activityIndicatorState by mutableStateOf(ActivityIndicatorState.NONE)
    var toggleClickHandler: () -> Unit = {}
}

/** A space row in the drawer: its name, activity dot and what a tap does. */
class SolmeBexItemState(val id: Long, val name: MNString) {
    var activityIndicatorState by mutableStateOf(ActivityIndicatorState.NONE)
    var clickHandler: () -> Unit = {}
}
