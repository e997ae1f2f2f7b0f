package com.syrino.android.app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Colours of the space theme: the accent its buttons are painted with. */
@Immutable
data class ThemeColors(val buttonColor: Color)

/** The design system's semantic colours, one set for light and one for dark mode. */
@Immutable
data class MNColors(
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textOnHeaderTheme: Color,
    val icon: Color,
    val iconSuccess: Color,
    val iconWarning: Color,
    val iconTheme: Color,
    val iconOnImage: Color,
    val fillProfileOnImage: Color,
    val border: Color,
    val theme: ThemeColors
)

/** The design system's spacing scale (spacing100 is 8dp). */
@Immutable
data class MNSpaces(
    val spacing050: Dp = 4.dp,
    val spacing100: Dp = 8.dp,
    val spacing150: Dp = 12.dp,
    val spacing200: Dp = 16.dp,
    val spacing300: Dp = 24.dp,
    val spacing800: Dp = 64.dp
)

/** The design system's text styles. */
@Immutable
data class MNTypography(
    val titleMedium: TextStyle = TextStyle(fontSize = 16.sp, lineHeight = 22.sp, fontWeight = FontWeight.SemiBold),
    val labelMedium: TextStyle = TextStyle(fontSize = 13.sp, lineHeight = 18.sp, fontWeight = FontWeight.Medium),
    val labelSmall: TextStyle = TextStyle(fontSize = 11.sp, lineHeight = 14.sp, fontWeight = FontWeight.Medium),
    val textStyle2: TextStyle = TextStyle(fontSize = 18.sp, lineHeight = 24.sp)
)

private val brandButtonColor = Color(0xFF5B6CFF)

private val lightColors = MNColors(
    textPrimary = Color(0xFF111317),
    textSecondary = Color(0xFF6B717D),
    textTertiary = Color(0xFF9095A0),
    textOnHeaderTheme = Color(0xFFFFFFFF),
    icon = Color(0xFF4A4F5A),
    iconSuccess = Color(0xFF1F9D5C),
    iconWarning = Color(0xFFD93A3A),
    iconTheme = brandButtonColor,
    iconOnImage = Color(0xFFFFFFFF),
    fillProfileOnImage = Color(0x66000000),
    border = Color(0xFFD5D8DE),
    theme = ThemeColors(brandButtonColor)
)

private val darkColors = lightColors.copy(
    textPrimary = Color(0xFFFFFFFF),
    textSecondary = Color(0xFFC2C6CE),
    textTertiary = Color(0xFF9095A0),
    icon = Color(0xFFC2C6CE),
    border = Color(0xFF2E323B)
)

private val LocalMNColors = staticCompositionLocalOf { lightColors }
private val LocalMNSpaces = staticCompositionLocalOf { MNSpaces() }
private val LocalMNTypography = staticCompositionLocalOf { MNTypography() }

/** Gives [content] the design system's colours (dark ones when [darkTheme]), spaces and text styles. */
@Composable
fun MNTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalMNColors provides if (darkTheme) darkColors else lightColors,
        LocalMNSpaces provides MNSpaces(),
        LocalMNTypography provides MNTypography(),
        content = content
    )
}

/** Reads the design system values of the enclosing [MNTheme] (light ones outside any). */
object MNTheme {
    val colors: MNColors
        @Composable @ReadOnlyComposable get() = LocalMNColors.current

    val spaces: MNSpaces
        @Composable @ReadOnlyComposable get() = LocalMNSpaces.current

    val newTypography: MNTypography
        @Composable @ReadOnlyComposable get() = LocalMNTypography.current

    /** The text styles of the older screens (textStyle2, ...); the same set as [newTypography]. */
    val typography: MNTypography
        @Composable @ReadOnlyComposable get() = LocalMNTypography.current
}
