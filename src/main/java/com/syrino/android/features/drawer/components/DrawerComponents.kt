/*
 * Shared drawer styling: the padding of the item list, and a composable that draws one MNString
 * label at 16sp through LegacyTextComponent.
 */
package com.syrino.android.features.drawer.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.app.component.text.LegacyTextComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString

/** Padding inside the drawer's item list. */
val DRAWER_CONTENT_PADDING = PaddingValues(top = 8.dp, bottom = 24.dp)

/** One line of drawer text (a row's label). */
@Composable
fun DrawerText(text: MNString, modifier: Modifier = Modifier, textColor: MNColor? = null) {
    // maxLines = 1 keeps a long label on a single line. A null textColor is passed on unchanged,
    // so LegacyTextComponent decides the colour.
    LegacyTextComponent(text = text, modifier = modifier, textStyle = TextStyle(fontSize = 16.sp), textColor = textColor, maxLines = 1)
}
