package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable

/**
 * Square-shaped avatar style for badges.
 * Always uses square shape, configurable size.
 *
 * @property size Avatar size (default: MEDIUM)
 */
@Immutable
data class BadgeAvatarStyle(
  override val size: AvatarSize = AvatarSize.MEDIUM
) : AvatarStyle {
  /** Badge avatars are always square */
  override val shape: AvatarShape = AvatarShape.SQUARE
}
