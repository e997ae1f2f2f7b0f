package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ChatMessageData

/** What a new-message realtime event carries: the message. */
class ChatMessagePayload(val message: ChatMessageData)
