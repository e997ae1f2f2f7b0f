package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName

/** The server's unread count for one conversation, pushed when it changes. */
class ChatUnreadCountData {
    @SerializedName("unread_conversation_message_count")
    var unreadConversationMessageCount: Int = 0
}
