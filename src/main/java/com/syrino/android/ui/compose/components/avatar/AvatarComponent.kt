/*
 * Draws an avatar image and, on top of it, one optional status indicator icon inside a Box. The
 * image's modifier chain uses an offscreen graphics layer and a custom draw block built from the
 * style and model. The style sets the diameter, the indicator size and the indicator offset. The
 * kind of indicator decides both which icon is shown and whether the Box reserves extra start
 * padding. The previews render each indicator kind, mostly across every style from
 * AvatarStyleProvider.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

import avatar2.AvatarDrawBlock
import avatar2.AvatarStyleProvider
import avatar2.NoOpAction
import avatar2.OffscreenLayerBlock

/**
 * The caller's modifier goes on the outer Box, while the image gets its own fixed chain. So
 * outside sizing or padding wraps the avatar and indicator together rather than resizing the drawn
 * circle.
 */
@Composable
fun AvatarComponent(
    model: AvatarModel,
    style: AvatarStyle,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The draw block is remembered with style and model as keys, so it is rebuilt only when one of
    // them changes by equality. The click handler is added last, after size, so the tappable area
    // matches the diameter. When onClick is null the chain stops at size and no click handling is
    // attached.
    val avatarModifier = Modifier
        .graphicsLayer(OffscreenLayerBlock)
        .drawWithContent(remember(style, model) { AvatarDrawBlock(style, model) })
        .size(style.size.diameter)
        .let { base -> onClick?.let { base.clickable(onClick = it) } ?: base }

    // Read once so that the padding calculation and the indicator branch below both work from the
    // same value.
    @Suppress("UnnecessaryVariable")
    val indicatorType = model.indicatorType
    // Only Activity reserves start space, equal to half the indicator diameter; a 16.dp indicator
    // gives 8.dp. This when is an expression with no else branch, so a new indicator kind must be
    // handled here as well as in the branch below.
    val indicatorPadding = when (indicatorType) {
        AvatarIndicator.None,
        AvatarIndicator.Online,
        AvatarIndicator.ChatOff,
        AvatarIndicator.Blocked -> 0.dp
        is AvatarIndicator.Activity -> style.size.indicatorDiameter / 2f
    }

    // Activity's icon is aligned CenterStart and shifted left by the padding. With 8.dp padding
    // and a 16.dp icon, it spans from 8.dp left of the avatar's edge to 8.dp inside it, so half
    // sits in the reserved space. The other icons sit at BottomEnd and are pulled up and left by
    // indicatorOffset, which keeps them inside the Box without any padding.
    Box(
        modifier = modifier
            .padding(start = indicatorPadding)
    ) {
        // Avatar Image
        ImageComponent(
            model = model.imageModel,
            modifier = avatarModifier,
        )

        // Indicator
        when (indicatorType) {
            is AvatarIndicator.None -> {
                // Do nothing
            }
            is AvatarIndicator.Online -> IconComponent(
                model = IconModel(
                    drawableId = R.drawable.online_indicator,
                    tintColor = MNTheme.colors.iconSuccess,
                    description = MNString.EMPTY,
                ),
                modifier = Modifier
                    .size(style.size.indicatorDiameter)
                    .align(Alignment.BottomEnd)
                    .offset(
                        x = -style.size.indicatorOffset,
                        y = -style.size.indicatorOffset,
                    ),
            )
            is AvatarIndicator.ChatOff -> IconComponent(
                model = IconModel(
                    drawableId = R.drawable.minus_circle_fill,
                    tintColor = MNTheme.colors.icon,
                    description = MNString.EMPTY,
                ),
                modifier = Modifier.size(style.size.indicatorDiameter).align(Alignment.BottomEnd)
                    .offset(
                        x = -style.size.indicatorOffset,
                        y = -style.size.indicatorOffset,
                    ),
            )
            is AvatarIndicator.Blocked -> IconComponent(
                model = IconModel(
                    drawableId = R.drawable.close_circle_fill,
                    tintColor = MNTheme.colors.iconWarning,
                    description = MNString.EMPTY,
                ),
                modifier = Modifier
                    .size(style.size.indicatorDiameter)
                    .align(Alignment.BottomEnd)
                    .offset(
                        x = -style.size.indicatorOffset,
                        y = -style.size.indicatorOffset,
                    ),
            )
            is AvatarIndicator.Activity -> IconComponent(
                model = IconModel(
                    drawableId = R.drawable.activity_indicator,
                    tintColor = MNTheme.colors.theme.buttonColor,
                    description = MNString.EMPTY,
                ),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(style.size.indicatorDiameter)
                    .offset(
                        x = -indicatorPadding,
                    ),
            )
        }
    }
}

/**
 * Each preview in this group is rendered once per style that AvatarStyleProvider supplies.
 */
@Preview(group = "Plain")
@Composable
fun PlainAvatarPreview(
    @PreviewParameter(AvatarStyleProvider::class) avatarStyle: AvatarStyle,
) {
    // The white backing keeps the avatar visible in the preview pane whatever theme the pane uses.
    Box(modifier = Modifier.background(Color.White)) {
        // None skips the indicator branch entirely and adds no padding, so this shows the bare
        // image at each style's diameter.
        AvatarComponent(
            model = AvatarModel(
                imageModel = ImageModel(
                    image = ImageResourceId(R.drawable.greyed_default_avatar, MNString.EMPTY),
                ),
                indicatorType = AvatarIndicator.None,
            ),
            style = avatarStyle,
        )
    }
}

/**
 * Shows the BottomEnd placement with the success tint.
 */
@Preview(group = "With Online")
@Composable
fun OnlineAvatarPreview(
    @PreviewParameter(AvatarStyleProvider::class) avatarStyle: AvatarStyle,
) {
    Box(modifier = Modifier.background(Color.White)) {
        AvatarComponent(
            model = AvatarModel(
                imageModel = ImageModel(
                    image = ImageResourceId(R.drawable.greyed_default_avatar, MNString.EMPTY),
                ),
                indicatorType = AvatarIndicator.Online,
            ),
            style = avatarStyle,
        )
    }
}

/**
 * Shows the same BottomEnd placement with the default icon tint.
 */
@Preview(group = "With Chat Off")
@Composable
fun ChatOffAvatarPreview(
    @PreviewParameter(AvatarStyleProvider::class) avatarStyle: AvatarStyle,
) {
    Box(modifier = Modifier.background(Color.White)) {
        AvatarComponent(
            model = AvatarModel(
                imageModel = ImageModel(
                    image = ImageResourceId(R.drawable.greyed_default_avatar, MNString.EMPTY),
                ),
                indicatorType = AvatarIndicator.ChatOff,
            ),
            style = avatarStyle,
        )
    }
}

/**
 * The only preview where the Box gains start padding, so it is the one to check when changing
 * indicatorDiameter.
 */
@Preview(group = "With Activity")
@Composable
fun ActivityAvatarPreview(
    @PreviewParameter(AvatarStyleProvider::class) avatarStyle: AvatarStyle,
) {
    Box(modifier = Modifier.background(Color.White)) {
        AvatarComponent(
            model = AvatarModel(
                imageModel = ImageModel(
                    image = ImageResourceId(R.drawable.greyed_default_avatar, MNString.EMPTY),
                ),
                indicatorType = AvatarIndicator.Activity,
            ),
            style = avatarStyle,
        )
    }
}

/**
 * Shows the BottomEnd placement with the warning tint.
 */
@Preview(group = "With Blocked")
@Composable
fun BlockedAvatarPreview(
    @PreviewParameter(AvatarStyleProvider::class) avatarStyle: AvatarStyle,
) {
    Box(modifier = Modifier.background(Color.White)) {
        AvatarComponent(
            model = AvatarModel(
                imageModel = ImageModel(
                    image = ImageResourceId(R.drawable.greyed_default_avatar, MNString.EMPTY),
                ),
                indicatorType = AvatarIndicator.Blocked,
            ),
            style = avatarStyle,
        )
    }
}

/**
 * Uses a single fixed style instead of the provider, and a URL-backed image instead of a local
 * resource.
 */
@Preview(group = "Single")
@Composable
fun SingleAvatarComponentPreview() {
    // Remembered so the same style instance is passed on every recomposition and the draw block's
    // remember key stays stable.
    val style = remember {
        BasicAvatarStyle(
            size = AvatarSize.GIGANTIC,
        )
    }
    // Passing NoOpAction makes onClick non-null, so this preview builds the clickable branch of
    // the image modifier.
    AvatarComponent(
        model = AvatarModel(
            imageModel = ImageModel(
                image = UrlImage(
                    "https://images.example/sample-avatar.gif",
                    ImageScale.FIT,
                    AspectRatio.SQUARE,
                    ImageResourceId(R.drawable.greyed_default_avatar, MNString.EMPTY),
                    contentDescription = MNString.EMPTY,
                ),
            ),
            indicatorType = AvatarIndicator.ChatOff,
        ),
        style = style,
        onClick = NoOpAction
    )
}
