package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable

/**
 * Base interface for all avatar style configurations.
 * Allows for type-safe style implementations with guaranteed shape and size properties.
 */
@Immutable
sealed interface AvatarStyle {
  /** The shape of the avatar (circle, square, etc.) */
  val shape: AvatarShape

  /** The size of the avatar */
  val size: AvatarSize
}
