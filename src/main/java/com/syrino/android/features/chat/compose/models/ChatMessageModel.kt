package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition

/**
 * Everything one drawn chat message needs: its header (attribution, time separator), its content,
 * the optional replies bar and the optional line separator with its position.
 */
@Immutable
data class ChatMessageModel(
    val headerModel: ChatHeaderModel,
    val chatMessage: ChatMessageTypeModel,
    val repliesBarModel: ChatRepliesBarModel? = null,
    val lineSeparatorModel: ChatLineSeparatorModel? = null,
    val lineSeparatorPosition: ChatLineSeparatorPosition = ChatLineSeparatorPosition.BOTTOM_OUTSIDE
) {
    /** True when a separator is to be drawn. */
    val hasLineSeparator: Boolean get() = lineSeparatorModel != null
}
