package com.syrino.android.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.app.models.colors.MNColor

/** The Compose colour of [color], resolved against the current context. */
@Composable
fun get(color: MNColor): Color = Color(color.toColorInt(LocalContext.current))
