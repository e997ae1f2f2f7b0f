package com.syrino.android.ui.compose.components.spacetag

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.ButtonClickLambda
import app.compose.SpaceTagLambda
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.SpaceTagSizes
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * A space's tag: a chip with the space's avatar, its name and a stripe of its [accentColor]; a tap
 * runs [onClick] when given.
 */
@Composable
fun SpaceTag(
    name: String,
    avatarUrl: String?,
    accentColor: Color,
    modifier: Modifier = Modifier,
    sizes: SpaceTagSizes = SpaceTagSizes.MEDIUM,
    onClick: (() -> Unit)? = null,
) {
    val state = ButtonClickLambda(name, avatarUrl, accentColor, sizes, onClick)
    Box(
        modifier
            .clip(RoundedCornerShape(4.dp))
            .background(MNTheme.colors.border)
            .clickable(enabled = state.isClickable, onClick = state)
    ) {
        SpaceTagLambda(sizes, state)()
    }
}

/** The tag's space avatar, when the space has one. */
@Composable
fun Avatar(state: ButtonClickLambda) {
    if (state.avatarUrl.isNullOrBlank()) return
    AvatarComponent(
        AvatarModel(ImageModel.simpleAvatarImageModel(state.avatarUrl)),
        BasicAvatarStyle(state.sizes.avatarSize),
        Modifier.padding(start = MNTheme.spaces.spacing050)
    )
}

/** The tag's space name, on one line. */
@Composable
fun Label(state: ButtonClickLambda) {
    Text(
        state.name,
        Modifier.padding(horizontal = MNTheme.spaces.spacing100),
        color = MNTheme.colors.textPrimary,
        style = MNTheme.newTypography.labelMedium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/** The stripe of the space's colour closing the tag, as tall as the tag. */
@Composable
fun Accent(state: ButtonClickLambda) {
    Box(Modifier.width(state.sizes.accentWidth).fillMaxHeight().background(state.accentColor))
}
