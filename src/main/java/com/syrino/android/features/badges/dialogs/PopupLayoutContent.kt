/*
 * Draws the badge detail card's contents directly into the caller's layout, since it adds no
 * column of its own. The close button is always drawn. While the model is loading, only a progress
 * indicator follows it. Once loaded, the avatar, description and member count each appear only
 * when the model has them. The title is always drawn. Closing writes to the shared
 * PopupLayoutState before calling onDismiss.
 */
package com.syrino.android.features.badges.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.popups.PopupLayoutState

/**
 * The badge popup's card: a close button, then (once loaded) the badge image, title, description
 * and how many members hold it; a tap on the count runs [onAction]. Closing hides the card and
 * calls [onDismiss].
 */
@Composable
fun PopupLayoutContent(
    model: BadgeDetailPopupModel,
    state: PopupLayoutState,
    onAction: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The full-width Box lets TopEnd put the icon at the card's right edge.
    Box(Modifier.fillMaxWidth()) {
        Icon(
            painterResource(R.drawable.close_24),
            stringResource(R.string.badge_popup_close),
            Modifier.align(Alignment.TopEnd).clickable {
                // The state is changed first, then the caller is told.
                state.isVisible = false
                onDismiss()
            },
            tint = MNTheme.colors.icon
        )
    }
    // While loading, the early return skips everything below, so no title or count is shown yet.
    if (model.isLoading) {
        CircularProgressIndicator(Modifier.padding(MNTheme.spaces.spacing300))
        return
    }
    // With no badgeModel, no avatar is drawn and the title comes first.
    model.badgeModel?.let {
        AvatarComponent(it, BadgeAvatarStyle(AvatarSize.GIGANTIC), Modifier.padding(bottom = MNTheme.spaces.spacing200))
    }
    Text(model.badgeTitle, style = MNTheme.newTypography.titleMedium, color = MNTheme.colors.textPrimary, textAlign = TextAlign.Center)
    // A blank description is left out, together with its top padding.
    if (model.badgeDescription.isNotBlank()) {
        Text(
            model.badgeDescription,
            Modifier.padding(top = MNTheme.spaces.spacing100),
            style = MNTheme.newTypography.labelMedium,
            color = MNTheme.colors.textSecondary,
            textAlign = TextAlign.Center
        )
    }
    // The count is passed twice: once to pick the plural form and once to fill in the number. For
    // example, 1 selects the singular text "1 …". A null count draws no text and no tap target.
    model.memberCount?.let { count ->
        Text(
            pluralStringResource(R.plurals.badge_member_count, count, count),
            Modifier.padding(top = MNTheme.spaces.spacing200).clickable(onClick = onAction),
            style = MNTheme.newTypography.labelMedium,
            color = MNTheme.colors.iconTheme
        )
    }
}
