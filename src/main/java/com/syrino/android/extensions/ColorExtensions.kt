package com.syrino.android.extensions

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.syrino.android.app.models.colors.MNColor

/** This Compose colour as an [MNColor]. */
fun Color.toMNColor(): MNColor = MNColor.fromArgb(toArgb())
