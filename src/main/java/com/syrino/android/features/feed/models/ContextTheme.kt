package com.syrino.android.features.feed.models

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.syrino.android.app.models.colors.MNColor

/** The colours a post's screens paint with: its [buttonColor], and whether that colour is light. */
class ContextTheme(@ColorInt buttonArgb: Int) {
    val buttonColor: MNColor = MNColor.fromArgb(buttonArgb)
    val isButtonColorLight: Boolean = ColorUtils.calculateLuminance(buttonArgb) > 0.5

    companion object {
        /** The app's own button colour. */
        val DEFAULT = ContextTheme(0xFF1F6FEB.toInt())
    }
}
