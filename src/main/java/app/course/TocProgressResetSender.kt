package app.course

import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.features.course.realtime.TocProgressResetActivityEvent

/** Sends a new TocProgressResetEvent for the given event's space on this event's bus. */
suspend fun TocProgressResetActivityEvent.sendTocProgressReset(event: TocProgressResetEvent) {
    // Only the space id is carried over; the passed event itself is never sent.
    bus.send(TocProgressResetEvent(event.spaceId))
}
