package com.syrino.android.features.badges.components.models

import androidx.compose.runtime.Immutable

/** The badges a badge list shows, in order. */
@Immutable
data class BadgeListModel(val badges: List<BadgeListItemModel> = emptyList())
