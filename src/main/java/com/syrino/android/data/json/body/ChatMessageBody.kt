package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.content.shared.data.DraftChat

/** One message to send to a conversation, and the members it goes to. */
class ChatMessageBody(
    val type: String,
    @SerializedName("html_text") val htmlText: String,
) {
    @SerializedName("user_ids")
    var userIds: List<Long> = emptyList()

    companion object {
        /** The messages a draft makes: one text message, or none when the draft is blank. */
        @JvmStatic
        fun create(draft: DraftChat): List<ChatMessageBody> = when {
            draft.text.isBlank() -> emptyList()
            else -> listOf(ChatMessageBody("text", draft.text.trim()))
        }
    }
}
