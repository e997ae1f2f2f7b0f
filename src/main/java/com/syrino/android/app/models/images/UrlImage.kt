package com.syrino.android.app.models.images

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/**
 * An image loaded from [url], filling its box as [scale] says at [aspectRatio]. [defaultImage] is
 * shown while it loads and when there is no url or it fails to load.
 */
data class UrlImage(
    val url: String?,
    val scale: ImageScale = ImageScale.FIT,
    val aspectRatio: AspectRatio = AspectRatio.SQUARE,
    val defaultImage: ImageResourceId? = null,
    override val contentDescription: MNString = MNString.EMPTY
) : ImageSource
