/*
 * Describes one badge list entry: its id plus title and avatar models; all three fields are
 * required, with no defaults.
 */
package com.syrino.android.features.badges.components.models

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.text.TextModel

@Immutable
data class BadgeListItemModel(
    val badgeId: Long,
    val titleModel: TextModel,
    val avatarModel: AvatarModel,
)
