package com.syrino.android.ui.compose.components.avatar

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes of an avatar: its [diameter], and for its status badge the [indicatorDiameter], how far
 * the badge sits in from the bottom-end edge ([indicatorOffset]) and the width of the transparent
 * ring cut around it ([indicatorOutlineThickness]).
 */
enum class AvatarSize(
    val diameter: Dp,
    val indicatorDiameter: Dp,
    val indicatorOffset: Dp,
    val indicatorOutlineThickness: Dp
) {
    MICRO(20.dp, 6.dp, 0.dp, 1.dp),
    TINY(32.dp, 8.dp, 0.dp, 1.5.dp),
    MEDIUM(40.dp, 10.dp, 1.dp, 2.dp),
    GIGANTIC(120.dp, 24.dp, 6.dp, 3.dp)
}
