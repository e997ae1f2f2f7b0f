/*
 * A composable that resolves an MNString and an optional MNColor against the current Android
 * context and hands them to a material Text.
 */
package com.syrino.android.app.component.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString

/** Draws [text] (resolved in the current context) in [textStyle] and [textColor]. */
@Composable
fun LegacyTextComponent(
    text: MNString,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    fontWeight: FontWeight? = null,
    textColor: MNColor? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // Both the string and the colour need this context to resolve.
    val context = LocalContext.current
    // A null textColor passes Color.Unspecified, so Text takes its colour from textStyle or the
    // surrounding defaults.
    Text(
        text = text.get(context),
        modifier = modifier,
        style = textStyle,
        fontWeight = fontWeight,
        color = textColor?.let { Color(it.toColorInt(context)) } ?: Color.Unspecified,
        maxLines = maxLines,
        overflow = overflow,
    )
}
