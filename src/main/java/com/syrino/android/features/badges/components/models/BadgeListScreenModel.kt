/*
 * Badge list screen state; only badgeListModel is required, and the defaults mean loading, with
 * separate flags for user and badge load failures.
 */
package com.syrino.android.features.badges.components.models

import androidx.compose.runtime.Immutable
import com.syrino.android.extensions.empty

@Immutable
data class BadgeListScreenModel(
    val badgeListModel: BadgeListModel,
    val usersFirstName: String = String.empty(),
    val isLoading: Boolean = true,
    val failedToLoadUser: Boolean = false,
    val failedToLoadBadges: Boolean = false
)
