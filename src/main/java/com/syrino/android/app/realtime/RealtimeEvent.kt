package com.syrino.android.app.realtime

import com.syrino.android.contexts.MBApplication

/**
 * A listener for events on a realtime channel: [Realtime] hands it each event whose name
 * [getEvents] lists, with the event's JSON data.
 */
abstract class RealtimeEvent {
    abstract fun parseAndProcess(eventName: String, json: String)

    abstract fun getEvents(): Array<String>

    /** Called when the connection comes back after a drop; events sent meanwhile were missed. */
    open fun onReconnected() {}

    /** Whether the app has its main activity up, so an event can act on its screens and models. */
    protected fun isApplicationReady(): Boolean = MBApplication.hasMainActivity()
}
