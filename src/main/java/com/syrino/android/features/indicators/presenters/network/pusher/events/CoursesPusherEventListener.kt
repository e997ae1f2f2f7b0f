package com.syrino.android.features.indicators.presenters.network.pusher.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import coursework.sendNewCourseworkEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Realtime listener for course indicators: "new_coursework" becomes a bus event in [scope]. */
class CoursesPusherEventListener(
    val bus: Message.Bus<Event>,
    val scope: CoroutineScope
) : RealtimeEvent() {

    override fun parseAndProcess(eventName: String, json: String) {
        // SwitchedAction variant 13 (issue 18) does this launch; a direct lambda stands in for now.
        json.deserializeInto(NewCourseworkEventData::class.java)?.let { data ->
            scope.launch { sendNewCourseworkEvent(data) }
        }
    }

    override fun getEvents(): Array<String> = arrayOf("new_coursework")
}
