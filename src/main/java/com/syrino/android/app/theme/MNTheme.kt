package com.syrino.android.app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** The app's Compose theme values: text styles and the theme colours screens draw with. */
object MNTheme {
    val typography = Typography()
    val colors = Colors()

    /** Text styles, largest first. */
    class Typography {
        val textStyle2 = TextStyle(fontSize = 18.sp, lineHeight = 24.sp)
    }

    /** Colours of the current theme. */
    class Colors {
        /** Text drawn on the header (theme-coloured) background. */
        val textOnHeaderTheme = Color(0xFF1A1A1A)
    }
}
