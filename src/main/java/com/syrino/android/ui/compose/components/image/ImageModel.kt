package com.syrino.android.ui.compose.components.image

import com.syrino.android.app.models.images.ImageSource
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/** What an [ImageComponent] shows. */
data class ImageModel(val image: ImageSource) {
    companion object {
        /** A member's avatar from [url]: square and cropped to fill. */
        fun simpleAvatarImageModel(url: String?) =
            ImageModel(UrlImage(url, ImageScale.CROP, AspectRatio.SQUARE))
    }
}
