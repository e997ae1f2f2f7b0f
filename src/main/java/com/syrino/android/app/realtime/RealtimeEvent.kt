package com.syrino.android.app.realtime

/**
 * A listener for events on a realtime channel: [Realtime] hands it each event whose name
 * [getEvents] lists, with the event's JSON data.
 */
abstract class RealtimeEvent {
    abstract fun parseAndProcess(eventName: String, json: String)

    abstract fun getEvents(): Array<String>
}
