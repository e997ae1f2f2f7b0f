package com.syrino.android.app.component.button.style

import androidx.annotation.ColorRes
import com.syrino.android.R

/**
 * How a [com.syrino.android.app.component.button.ButtonComponent] is painted: its fill (none for
 * outline buttons), text and icon colour, outline and corner radius. Screens give their buttons a
 * subclass; the base one is a filled accent button.
 */
open class ButtonComponentStyle(
    @ColorRes val fillRes: Int? = R.color.color_17,
    @ColorRes val textRes: Int = R.color.white,
    @ColorRes val strokeRes: Int? = null,
    val cornerRadiusDp: Float = 8f
)
