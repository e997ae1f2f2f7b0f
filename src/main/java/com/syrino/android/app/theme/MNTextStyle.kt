package com.syrino.android.app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/** A one-off text style outside the design system's typography: weight, size and line height. */
fun MNTextStyle(weight: FontWeight, fontSize: TextUnit, lineHeight: TextUnit): TextStyle =
    TextStyle(fontWeight = weight, fontSize = fontSize, lineHeight = lineHeight)
