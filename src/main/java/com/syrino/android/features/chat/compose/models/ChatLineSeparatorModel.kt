package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.strings.MNString

/**
 * A labelled line drawn across a chat message (e.g. "Unread"); the lines sit on the sides the
 * [textAlignment] leaves free, in the theme colours unless overridden.
 */
@Immutable
data class ChatLineSeparatorModel(
    val text: MNString,
    val textColorOverride: Color? = null,
    val lineColorOverride: Color? = null,
    val textAlignment: Alignment.Horizontal = Alignment.CenterHorizontally
)
