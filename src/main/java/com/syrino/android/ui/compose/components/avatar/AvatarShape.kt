/*
 * Pairs each avatar shape with a corner radius, zero for CIRCLE.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shape options for avatars.
 */
enum class AvatarShape(val cornerRadius: Dp) {
  CIRCLE(0.dp),
  SQUARE(4.dp)
}
