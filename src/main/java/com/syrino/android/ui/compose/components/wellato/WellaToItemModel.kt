package com.syrino.android.ui.compose.components.wellato

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.AvatarModel

/**
 * One badge of the badge bar: the segment it stands for and the avatar drawn for it.
 */
@Immutable
data class WellaToItemModel(
    val segmentId: Long,
    val avatarModel: AvatarModel
)
