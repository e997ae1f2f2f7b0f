package com.syrino.android.ui.compose.components.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.data.constants.ImageScale

/**
 * Draws the image of [model]: a drawable as it is, or a url image loaded with Coil at its aspect
 * ratio and scale, showing its default image while loading or when loading fails.
 */
@Composable
fun ImageComponent(model: ImageModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    when (val image = model.image) {
        is ImageResourceId -> Image(
            painter = painterResource(image.resId),
            contentDescription = image.contentDescription.get(context),
            modifier = modifier
        )
        is UrlImage -> {
            val fallback = image.defaultImage?.let { painterResource(it.resId) }
            AsyncImage(
                model = image.url,
                contentDescription = image.contentDescription.get(context),
                modifier = modifier.aspectRatio(image.aspectRatio.ratio),
                placeholder = fallback,
                error = fallback,
                fallback = fallback,
                contentScale = if (image.scale == ImageScale.CROP) ContentScale.Crop else ContentScale.Fit
            )
        }
    }
}
