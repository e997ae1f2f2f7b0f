package com.syrino.android.features.drawer.components.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import drawer.ui.ListIndicatorOverlayContent
import drawer.ui.SolmeBexActivityPillContent

/** Which list index has activity below the visible part of the list (-1: none). */
class ListIndicatorOverlayState {
    var activityIndex by mutableStateOf(-1)
}

/**
 * Draws [content] over a list, and [activityPillContent] at the bottom while an index has activity.
 * Typed by the drawer's content classes, which must be called directly: the Compose compiler gives
 * classes implementing @Composable function types a wrong bridge method.
 */
@Composable
fun ListIndicatorOverlay(
    stateHolder: ListIndicatorOverlayState,
    content: ListIndicatorOverlayContent,
    activityPillContent: SolmeBexActivityPillContent,
) {
    Box(Modifier.fillMaxSize()) {
        content.invoke()
        val index = stateHolder.activityIndex
        if (index >= 0) {
            Box(Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp)) { activityPillContent.invoke(index) }
        }
    }
}
