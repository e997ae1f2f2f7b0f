package com.syrino.android.app.models.spaces

import android.graphics.Color
import com.syrino.android.app.models.colors.MNColor

/** The colours a space paints its screens with: its [headerColor] (the space's own colour). */
class SpaceTheme(val headerColor: MNColor) {
    /** Buttons are filled with the space's colour and written in white. */
    val buttonColor: MNColor get() = headerColor
    val textOnButtonColor: MNColor get() = MNColor.white

    companion object {
        /** The theme of a space whose colour is [hex] ("#RRGGBB"), or the app's own when it has none. */
        @JvmStatic
        fun from(hex: String?): SpaceTheme =
            SpaceTheme(hex?.let { runCatching { MNColor.fromArgb(Color.parseColor(it)) }.getOrNull() } ?: MNColor.iconEmphasisColor)
    }
}
