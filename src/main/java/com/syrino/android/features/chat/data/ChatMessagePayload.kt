package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ChatMessageData

/** What a message realtime event carries: the message, and whether it is a new one (not an edit). */
class ChatMessagePayload(val isNewMessage: Boolean, val message: ChatMessageData) {
    /** A payload of a message that just arrived. */
    constructor(message: ChatMessageData) : this(true, message)
}
