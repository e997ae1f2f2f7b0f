package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.app.time.TimeKeeper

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

    /** Image messages: the picture to show. */
    @SerializedName("thumbnail_url")
    var thumbnailUrl: String = ""

    /** File messages: the file's name and where to download it. */
    @SerializedName("file_name")
    var fileName: String = ""

    var link: String = ""

    /** Link messages: the preview of the link, when the server made one. */
    @SerializedName("embedded_link")
    var embeddedLink: EmbeddedLinkData? = null

    /** Threads: how many replies, when the last came, and who replied. */
    @SerializedName("reply_count")
    var replyCount: Int = 0

    @SerializedName("last_reply_at")
    var lastReplyAt: String = ""

    var participants: List<PersonThinData> = emptyList()

    val hasEmbeddedLink: Boolean get() = embeddedLink != null

    val hasReplies: Boolean get() = replyCount > 0

    /** Seconds since the message was sent, by the server's clock (0 when its time is unknown). */
    val ageInSeconds: Long get() = when {
        createdAt.isEmpty() -> 0
        else -> (TimeKeeper.getInstance().serverTimeMillis - TimeKeeper.parseISO8601(createdAt, true).time) / 1000
    }

    val isCurrentUser: Boolean get() = user.id == User.current().id

    fun isEmpty(): Boolean = id == -1L

    fun isNotEmpty(): Boolean = !isEmpty()
}
