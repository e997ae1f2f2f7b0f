package com.syrino.android.data.constants

import androidx.annotation.ColorRes
import com.syrino.android.R

/**
 * Looks of a legacy button: its fill (none for outline and text buttons), the colour of its text and
 * icon, and its outline. The network's and space's accents are drawn with the app's accent colour.
 */
enum class ButtonStyle(@ColorRes val fillRes: Int?, @ColorRes val textRes: Int, @ColorRes val strokeRes: Int?) {
    /** White, with the text in the network's colour. */
    FILL_WHITE_NETWORK(R.color.white, R.color.color_17, null),
    /** Outlined in white, white text: for dark or coloured backgrounds. */
    OUTLINE_WHITE(null, R.color.white, R.color.white),
    /** Live red, white text: starts a live stream. */
    LIVE_BUTTON(R.color.live_red, R.color.white, null),
    /** Just a text (and icon) in the space's colour. */
    TEXT_SPACE(null, R.color.color_17, null)
}
