package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.ConversationType

/**
 * A conversation as the server sends it: its members, type, channel and latest message. One with
 * no id is "empty": a conversation not (yet) known to the server.
 */
class ConversationData {
    var id: Long? = null
    var title: String = ""
    var type: ConversationType? = null

    @SerializedName("avatar_urls")
    var avatarUrls: List<String> = emptyList()

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("updated_at")
    var updatedAt: String = ""

    @SerializedName("last_message_at")
    var lastMessageAt: String = ""

    var users: List<PersonThinData> = emptyList()

    @SerializedName("member_count")
    var memberCount: Int = 0

    @SerializedName("last_message")
    var lastMessage: ChatMessageData = ChatMessageData()

    @SerializedName("unread_message_count")
    var unreadMessageCount: Int = 0

    @SerializedName("is_muted")
    var isMuted: Boolean = false

    @SerializedName("channel_name")
    var channelName: String = ""

    /** Members other than the signed-in user. */
    val otherUserIds: List<Long> get() = users.map { it.id }.filter { it != User.current().id }

    /** Seconds since the last message (0 when its time is unknown). */
    val lastMessageAgeInSeconds: Long get() = when {
        lastMessageAt.isEmpty() -> 0
        else -> (TimeKeeper.getInstance().serverTimeMillis -
            TimeKeeper.parseISO8601(lastMessageAt, true).time) / 1000
    }

    fun isEmpty(): Boolean = id == null

    fun isNotEmpty(): Boolean = !isEmpty()

    /** Takes every field of [other], so this instance becomes the same conversation. */
    fun copyFrom(other: ConversationData) {
        id = other.id
        title = other.title
        type = other.type
        avatarUrls = other.avatarUrls
        createdAt = other.createdAt
        updatedAt = other.updatedAt
        lastMessageAt = other.lastMessageAt
        users = other.users
        memberCount = other.memberCount
        lastMessage = other.lastMessage
        unreadMessageCount = other.unreadMessageCount
        isMuted = other.isMuted
        channelName = other.channelName
    }
}
