package com.syrino.android.ui.compose.components.wellato

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.text.TextModel

/** The badge bar of a member's segments: its [title], the [badges] shown, and whether the member [hasMore] than those. */
@Immutable
data class WellaToModel(
    val title: TextModel,
    val badges: List<WellaToItemModel>,
    val hasMore: Boolean
)
