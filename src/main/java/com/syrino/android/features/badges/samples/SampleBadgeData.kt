/*
 * Builds sample avatar lists for badge previews.
 */
package com.syrino.android.features.badges.samples

import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

/** Badge data for previews: avatars with no address, showing the placeholder image. */
object SampleBadgeData {
    /**
     * Each of the three avatars has a null URL, so its image falls back to the placeholder
     * drawable with an empty description.
     */
    fun avatarModels(): List<AvatarModel> = List(3) {
        AvatarModel(ImageModel(UrlImage(null, defaultImage = ImageResourceId(R.drawable.placeholder, MNString.EMPTY))))
    }
}
