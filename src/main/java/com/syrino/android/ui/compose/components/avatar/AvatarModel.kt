package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * Immutable model containing all data needed to render an avatar.
 */
@Immutable
data class AvatarModel(
  val imageModel: ImageModel,
  val indicatorType: AvatarIndicator = AvatarIndicator.None
)
