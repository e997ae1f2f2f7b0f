package com.syrino.android.app.theme

import androidx.compose.ui.graphics.Color

/** Colours that stay the same whatever the theme. */
object StaticColors {
    val grey6 = Color(0xFF5C5C5C)
}
