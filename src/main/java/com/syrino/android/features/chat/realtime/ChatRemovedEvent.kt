package com.syrino.android.features.chat.realtime

import com.google.gson.JsonParser
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent

/** A message removed from a conversation: hands on the removed message's id. */
class ChatRemovedEvent(private val onRemoved: MNConsumer<Long>) : RealtimeEvent() {
    override fun parseAndProcess(eventName: String, json: String) {
        MNCallback.safeInvoke(onRemoved, JsonParser.parseString(json).asJsonObject.get("message_id").asLong)
    }

    override fun getEvents(): Array<String> = arrayOf("message_removed")
}
