package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable

/**
 * Circle-shaped avatar style.
 * Always uses circle shape, configurable size.
 *
 * @property size Avatar size (default: MEDIUM)
 */
@Immutable
data class BasicAvatarStyle(
  override val size: AvatarSize = AvatarSize.MEDIUM
) : AvatarStyle {
  /** Basic avatars are always circular */
  override val shape: AvatarShape = AvatarShape.CIRCLE
}
