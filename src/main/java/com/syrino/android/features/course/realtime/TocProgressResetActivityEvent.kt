/*
 * Turns the server's "toc_progress_reset" realtime message into a TocProgressResetEvent. getEvents
 * names that one message, and parseAndProcess deserializes its JSON body and hands the result to
 * sendTocProgressReset inside [scope].
 */
package com.syrino.android.features.course.realtime

import app.course.sendTocProgressReset
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.features.course.data.TocProgressResetEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Realtime listener for "toc_progress_reset": passes the reset course space on to [bus]. */
class TocProgressResetActivityEvent(
    val bus: Message.Bus<Event>,
    val scope: CoroutineScope
) : RealtimeEvent() {

    override fun parseAndProcess(eventName: String, json: String) {
        // If deserializeInto yields null, nothing is sent. The send is launched in [scope], so
        // this returns before it finishes, and eventName is not read.
        json.deserializeInto(TocProgressResetEvent::class.java)?.let { event ->
            scope.launch { sendTocProgressReset(event) }
        }
    }

    override fun getEvents(): Array<String> = arrayOf("toc_progress_reset")
}
