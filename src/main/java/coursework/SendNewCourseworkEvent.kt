/*
 * Forwards a new-coursework notice to the listener's bus as a NewCourseworkAvailableEvent carrying
 * only the space ID from the incoming data.
 */
package coursework

import com.syrino.android.features.flexspaces.api.NewCourseworkAvailableEvent
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener

internal suspend fun CoursesPusherEventListener.sendNewCourseworkEvent(data: NewCourseworkEventData) {
    bus.send(NewCourseworkAvailableEvent(data.spaceId))
}
