package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User

/**
 * One chat message as the server sends it. A message with no id (-1) is "empty": the placeholder a
 * conversation holds when it is not a thread.
 */
class ChatMessageData {
    var id: Long = -1

    @SerializedName("conversation_id")
    var conversationId: Long = -1

    var type: String = "text"

    @SerializedName("html_text")
    var htmlText: String = ""

    var user: PersonThinData = PersonThinData()

    @SerializedName("created_at")
    var createdAt: String = ""

    /** With threads on: the message has replies beyond what the event carried. */
    var overflow: Boolean = false

    /** Without threads: the event carried only part of the message. */
    @SerializedName("has_overflow")
    var hasOverflow: Boolean = false

    val isCurrentUser: Boolean get() = user.id == User.current().id

    fun isEmpty(): Boolean = id == -1L

    fun isNotEmpty(): Boolean = !isEmpty()
}
