package com.syrino.android.data.constants

/** Width-to-height ratios images are shown or cropped at. */
enum class AspectRatio(val ratio: Float) {
    SQUARE(1f),
    HD(16f / 9f)
}
