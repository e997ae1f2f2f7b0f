package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize

/**
 * Class that defines how a Chat Header is rendered
 *
 * @param showAttribution Flag to determine if UI should show avatar and name of the sender
 * @param showTimeSeparator Flag to determine if UI should show a time separator
 * @param avatarModel Display model for the profile picture
 * @param userFullName User's full name
 * @param timeStamp Formatted String showing when the message was sent
 * @param avatarSize size of the avatar
 */


@Immutable
data class ChatHeaderModel(
    val showAttribution: Boolean,
    val showTimeSeparator: Boolean,
    val avatarModel: AvatarModel,
    val userFullName: String,
    val timeStamp: String,
    val avatarSize: AvatarSize = AvatarSize.TINY
)
