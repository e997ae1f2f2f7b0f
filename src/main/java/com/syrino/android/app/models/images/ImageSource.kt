package com.syrino.android.app.models.images

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString

/** Where an image shown by the Compose image component comes from, with its accessibility text. */
sealed interface ImageSource {
    val contentDescription: MNString
}

/** An image drawn from a drawable resource of the app. */
data class ImageResourceId(
    @DrawableRes val resId: Int,
    override val contentDescription: MNString
) : ImageSource
