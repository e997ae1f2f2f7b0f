package com.syrino.android.ui.compose.components.icon

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.strings.MNString

/** An icon to draw: a drawable, its tint and its accessibility text. */
data class IconModel(
    @DrawableRes val drawableId: Int,
    val tintColor: Color,
    val description: MNString
)
