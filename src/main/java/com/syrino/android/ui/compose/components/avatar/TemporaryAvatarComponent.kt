/*
 * Builds an ImageModel around a UrlImage for the given URL, names the placeholder drawable as its
 * default image, and hands it to ImageComponent with a modifier chain that sets the shape, a
 * placeholder backdrop and a square size.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * Renders an image from [avatarUrl] at the given [size], clipped to a circle or a rectangle,
 * with a placeholder background and a placeholder image as fallback.
 */
@Deprecated("Use AvatarComponent instead")
@Composable
fun TemporaryAvatarComponent(
  avatarUrl: String,
  size: Dp,
  modifier: Modifier = Modifier,
  isCircle: Boolean = true
) {
  // The caller's modifier comes first, so anything it adds, such as padding, sits outside the
  // clip; clip precedes background so the placeholder color fills only the circle or rectangle,
  // and size(size, size) keeps width and height equal.
  ImageComponent(
    ImageModel(
      UrlImage(
        url = avatarUrl,
        defaultImage = ImageResourceId(R.drawable.placeholder, MNString.EMPTY),
        contentDescription = MNString.EMPTY
      )
    ),
    modifier = modifier
      .clip(if (isCircle) CircleShape else RectangleShape)
      .background(get(MNColor.placeholder))
      .size(size, size)
  )
}
