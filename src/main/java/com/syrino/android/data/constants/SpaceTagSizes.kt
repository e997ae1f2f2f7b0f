package com.syrino.android.data.constants

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.AvatarSize

/** Sizes of a space tag chip: its [minHeight], its avatar and the width of its accent stripe. */
enum class SpaceTagSizes(val minHeight: Dp, val avatarSize: AvatarSize, val accentWidth: Dp) {
    SMALL(24.dp, AvatarSize.MICRO, 3.dp),
    MEDIUM(32.dp, AvatarSize.TINY, 4.dp)
}
