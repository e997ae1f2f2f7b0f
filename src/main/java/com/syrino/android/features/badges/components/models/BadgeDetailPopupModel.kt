/*
 * Holds badge detail popup state as one immutable value; a default instance means still loading,
 * with badge, id and member count null and badgeNotFound false.
 */
package com.syrino.android.features.badges.components.models

import androidx.compose.runtime.Immutable
import com.syrino.android.extensions.empty
import com.syrino.android.ui.compose.components.avatar.AvatarModel

@Immutable
data class BadgeDetailPopupModel(
    val isLoading: Boolean = true,
    val badgeModel: AvatarModel? = null,
    val badgeTitle: String = String.empty(),
    val badgeId: Long? = null,
    val badgeDescription: String = String.empty(),
    val memberCount: Int? = null,
    val badgeNotFound: Boolean = false,
)
