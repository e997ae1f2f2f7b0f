/*
 * Provides a hoisted visibility holder and a scrim-and-card popup in Compose. PopupLayoutState
 * keeps isVisible as snapshot state, so any write recomposes the PopupLayout reading it.
 * rememberPopupLayoutState keeps one instance per call site and ignores later changes to its
 * argument, since remember has no keys. PopupLayout fades the scrim and card together with that
 * flag and never changes it itself: onDismiss must set isVisible to false for the popup to close.
 */
package com.syrino.android.ui.compose.components.popups

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/** Whether a [PopupLayout] shows its card. */
@Stable
class PopupLayoutState(isVisible: Boolean) {
    /**
     * Backed by mutableStateOf, so setting it from a click handler is enough to show or hide the
     * popup.
     */
    var isVisible by mutableStateOf(isVisible)
}

/** A [PopupLayoutState] kept across recompositions, first [isVisible] or not. */
@Composable
fun rememberPopupLayoutState(isVisible: Boolean = false): PopupLayoutState = remember { PopupLayoutState(isVisible) }

/**
 * A popup card centred over a dimmed scrim while [state] is visible; a tap on the scrim (outside
 * the card) calls [onDismiss].
 */
@Composable
fun PopupLayout(
    modifier: Modifier = Modifier,
    state: PopupLayoutState,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    AnimatedVisibility(state.isVisible, enter = fadeIn(), exit = fadeOut()) {
        // The scrim fills the whole space it is given. It clicks with a null indication, so
        // tapping outside shows no ripple.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0x99000000))
                .clickable(remember { MutableInteractionSource() }, null, onClick = onDismiss),
            contentAlignment = Alignment.Center
        ) {
            // The card's own no-op clickable consumes taps on it, so they never reach the scrim
            // and never call onDismiss. The caller's modifier comes first, outside the outer
            // padding.
            Column(
                modifier
                    .padding(MNTheme.spaces.spacing300)
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .clickable(remember { MutableInteractionSource() }, null) {}
                    .padding(MNTheme.spaces.spacing200),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = content
            )
        }
    }
}
