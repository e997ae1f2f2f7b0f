package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ChatMessageData

/**
 * What a message realtime event carries: the message, and whether it is a new one (a realtime
 * new-message event) rather than one fetched again.
 */
class ChatMessagePayload(val isNewMessage: Boolean = true, val message: ChatMessageData = ChatMessageData()) {
    /** A payload of a message that just arrived. */
    constructor(message: ChatMessageData) : this(true, message)
}
