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

    /** A thread's reply: the message it answers. */
    @SerializedName("reply_to_id")
    var replyToId: Long? = null

    /** Image messages: the uploaded photo's address. */
    @SerializedName("asset_url")
    var assetUrl: String? = null

    companion object {
        /** The messages a draft makes: its photo's image message, then its text message; none when the draft is blank. */
        @JvmStatic
        fun create(draft: DraftChat): List<ChatMessageBody> =
            listOfNotNull(ChatMessageBody("image", "").apply { assetUrl = draft.assetUrl }.takeIf { draft.assetUrl.isNotEmpty() },
                ChatMessageBody("text", draft.text.trim()).takeIf { draft.text.isNotBlank() })
    }
}
