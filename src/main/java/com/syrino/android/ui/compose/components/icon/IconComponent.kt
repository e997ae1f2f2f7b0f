package com.syrino.android.ui.compose.components.icon

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import app.ui.icon.SemanticIconProperties

/** Draws the icon of [model], tinted, described and sized as it says, tagged with its id and colour. */
@Composable
fun IconComponent(model: IconModel, modifier: Modifier = Modifier) {
    Icon(
        painter = painterResource(model.drawableId),
        contentDescription = model.description.get(LocalContext.current).ifEmpty { null },
        modifier = (model.size?.let { modifier.size(it) } ?: modifier).semantics(properties = SemanticIconProperties(model.drawableId, model.tintColor)),
        tint = model.tintColor
    )
}
