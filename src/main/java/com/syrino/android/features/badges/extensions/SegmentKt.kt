/*
 * Turns segment data into an avatar model for badge display. The segment's avatar URL becomes a
 * square image scaled to fit, with an empty content description and no indicator, and both the
 * JSON data type and the API model get this same mapping.
 */
package com.syrino.android.features.badges.extensions

import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.ui.compose.components.avatar.AvatarIndicator
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

fun SegmentData.toAvatarModel() = AvatarModel(
    imageModel = ImageModel(
        image = UrlImage(
            url = avatarURL,
            scale = ImageScale.FIT,
            aspectRatio = AspectRatio.SQUARE,
            contentDescription = MNString.EMPTY,
        )
    ),
    indicatorType = AvatarIndicator.None,
)

/**
 * Builds the same avatar shape as the SegmentData version; the fully qualified names resolve to
 * the same imported AvatarModel, ImageModel and AvatarIndicator types.
 */
fun Segment.toAvatarModel() = com.syrino.android.ui.compose.components.avatar.AvatarModel(
    imageModel = com.syrino.android.ui.compose.components.image.ImageModel(
        image = UrlImage(
            url = avatarURL,
            scale = ImageScale.FIT,
            aspectRatio = AspectRatio.SQUARE,
            contentDescription = MNString.EMPTY
        )
    ),
    indicatorType = com.syrino.android.ui.compose.components.avatar.AvatarIndicator.None
)
