package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable

/**
 * Status indicator badge displayed on an avatar.
 */
@Immutable
sealed class AvatarIndicator {
  /** No indicator */
  @Immutable
  object None : AvatarIndicator()

  /** Online status indicator */
  @Immutable
  object Online : AvatarIndicator()

  /** Recent activity indicator */
  @Immutable
  object Activity : AvatarIndicator()

  /** Chat turned off indicator */
  @Immutable
  object ChatOff : AvatarIndicator()

  /** Blocked user indicator */
  @Immutable
  object Blocked : AvatarIndicator()
}
