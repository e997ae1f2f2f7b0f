package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName

/** Who is typing in a conversation, or stopped typing. */
class TypingEventData {
    @SerializedName("user_id")
    var userId: Long = -1

    var typing: Boolean = false
}
