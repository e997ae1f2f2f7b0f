/*
 * Draws the badge detail popup from a ready-made model by wrapping the popup content in a
 * PopupLayout whose state starts visible. The fragment popup passes only a dismiss callback, so
 * onAction stays a no-op there. A preview builds a loaded model from the first sample avatar.
 */
package com.syrino.android.features.badges.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel
import com.syrino.android.features.badges.samples.SampleBadgeData
import com.syrino.android.ui.compose.components.popups.PopupLayout
import com.syrino.android.ui.compose.components.popups.rememberPopupLayoutState

@Composable
fun BadgeDetailPopup(
    model: BadgeDetailPopupModel,
    modifier: Modifier = Modifier,
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    val state = rememberPopupLayoutState(
        isVisible = true
    )
    PopupLayout(modifier, state, onDismiss) {
        PopupLayoutContent(model, state, onAction, onDismiss)
    }
}

// Previews

@Composable
fun BadgeDetailPopupPreview() {
    // Remembered, so the sample model is built once rather than on every recomposition.
    val model = remember {
        BadgeDetailPopupModel(
            isLoading = false,
            badgeModel = SampleBadgeData.avatarModels().firstOrNull(),
            badgeTitle = "Badge Title",
            badgeDescription = "Badge Description",
            memberCount = null,
        )
    }
    MNTheme {
        BadgeDetailPopup(model = model)
    }
}
