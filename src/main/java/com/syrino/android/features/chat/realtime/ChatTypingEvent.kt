package com.syrino.android.features.chat.realtime

import com.google.gson.Gson
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.chat.TypingEventData

/** Another member started or stopped typing in a conversation (the client event ChatTypingTrigger sends). */
class ChatTypingEvent(private val onTyping: MNConsumer<TypingEventData>) : RealtimeEvent() {
    override fun parseAndProcess(eventName: String, json: String) {
        MNCallback.safeInvoke(onTyping, Gson().fromJson(json, TypingEventData::class.java))
    }

    override fun getEvents(): Array<String> = arrayOf("client-typing")
}
