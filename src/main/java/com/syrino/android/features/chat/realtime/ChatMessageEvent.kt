/*
 * Subscribes to the realtime "new_message" event and turns each payload into a ChatMessagePayload
 * with Gson, handing it to the message consumer through MNCallback.safeInvoke. A reconnect of the
 * realtime connection fires the reconnect action the same way.
 */
package com.syrino.android.features.chat.realtime

import com.google.gson.Gson
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.features.chat.data.ChatMessagePayload

/** A new (or edited) message on a conversation's channel; also tells when the connection came back. */
class ChatMessageEvent(
    private val onMessage: MNConsumer<ChatMessagePayload>,
    private val onReconnected: MNAction,
) : RealtimeEvent() {
    /**
     * eventName is not read, so a payload is parsed the same way whatever name arrives.
     */
    override fun parseAndProcess(eventName: String, json: String) {
        // A new Gson is built for each event. A malformed payload makes fromJson throw before the
        // consumer is reached.
        MNCallback.safeInvoke(onMessage, Gson().fromJson(json, ChatMessagePayload::class.java))
    }

    override fun getEvents(): Array<String> = arrayOf("new_message")

    override fun onReconnected() {
        MNCallback.safeInvoke(onReconnected)
    }
}
