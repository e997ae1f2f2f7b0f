package com.syrino.android.data.constants

/**
 * How a screen's bars contrast with its content: light or dark bars, bars in the colours of a
 * space's theme, or the app's default.
 */
enum class ContrastStyle {
    LIGHT,
    DARK,
    THEME,
    DEFAULT
}
