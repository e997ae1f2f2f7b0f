package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import com.syrino.android.data.json.PersonThinData

/** The "N replies" bar under a message that has a thread: count, time of the last reply, who replied, and the tap. */
@Immutable
data class ChatRepliesBarModel(
    val replyCount: Int,
    val lastReplyTimestamp: String,
    val participants: List<PersonThinData>,
    val onRepliesButtonClicked: () -> Unit
)
