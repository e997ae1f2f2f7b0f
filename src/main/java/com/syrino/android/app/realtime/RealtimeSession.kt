package com.syrino.android.app.realtime

/** The signed-in user's realtime listeners on their private channels (e.g. their conversations). */
object RealtimeSession {
    @JvmStatic
    fun registerPrivateEventListener(channel: String, event: RealtimeEvent) {
        Realtime.register(channel, event)
    }

    @JvmStatic
    fun unregisterPrivateEventListener(channel: String, event: RealtimeEvent) {
        Realtime.unregister(channel, event)
    }
}
