package com.syrino.android.app.realtime

import com.pusher.client.channel.Channel
import com.pusher.client.channel.PrivateChannel
import com.syrino.android.app.realtime.triggers.ChatTypingTrigger
import timber.log.Timber

/** A subscribed realtime channel, on which the app can send client events to the other members. */
class RealtimeChannel(private val channel: Channel) {
    /** Sends [trigger]'s event; the realtime protocol allows client events on private channels only. */
    fun triggerEvent(trigger: ChatTypingTrigger) {
        when (channel) {
            is PrivateChannel -> channel.trigger(trigger.eventName, trigger.data)
            else -> Timber.w("Client event ${trigger.eventName} needs a private channel: ${channel.name}")
        }
    }
}
