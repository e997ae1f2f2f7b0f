package com.syrino.android.ui.compose.components.icon

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.models.strings.MNString

/** An icon to draw: a drawable, its tint, its accessibility text and, when set, its [size]. */
data class IconModel(
    @DrawableRes val drawableId: Int,
    val tintColor: Color,
    val description: MNString,
    val size: Dp? = null
)
