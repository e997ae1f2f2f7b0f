package com.syrino.android.app.component.icon

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import app.ui.icon.SemanticIconProperties
import com.syrino.android.app.theme.MNTheme

/**
 * Draws drawable [iconId] tinted with [iconColor] (the theme's icon colour by default), with the
 * id and colour on its semantics node for tests.
 */
@Composable
fun IconComponent(iconId: Int, modifier: Modifier = Modifier, iconColor: Color = MNTheme.colors.icon) {
    Icon(
        painter = painterResource(iconId),
        contentDescription = null,
        modifier = modifier.semantics(properties = SemanticIconProperties(iconId, iconColor)),
        tint = iconColor
    )
}
