package com.syrino.android.features.indicators.presenters.network.pusher.events

import app.callbacks.dispatch.SwitchedAction
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import kotlinx.coroutines.CoroutineScope

/** Realtime listener for course indicators: "new_coursework" becomes a bus event in [scope]. */
class CoursesPusherEventListener(
    val bus: Message.Bus<Event>,
    val scope: CoroutineScope
) : RealtimeEvent() {

    override fun parseAndProcess(eventName: String, json: String) {
        json.deserializeInto(NewCourseworkEventData::class.java)?.let { data -> SwitchedAction(13, this, data).run() }
    }

    override fun getEvents(): Array<String> = arrayOf("new_coursework")
}
