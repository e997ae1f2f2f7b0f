package com.syrino.android.data.constants

import androidx.annotation.ColorRes
import com.syrino.android.R

/**
 * Colour schemes of a screen's title bar: its background and the colour of its text and icons.
 * THEME_BUTTON takes the background from the network theme's button colour, given at paint time.
 */
enum class TitleColorStyle(@ColorRes val backgroundRes: Int?, @ColorRes val foregroundRes: Int) {
    DEFAULT(R.color.white, R.color.grey_1),
    DEFAULT_DARK(R.color.grey_1, R.color.white),
    DEFAULT_LIGHT(R.color.grey_8, R.color.grey_1),
    THEME_BUTTON(null, R.color.white)
}
