package app.indicators.pusher

import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import coursework.sendNewCourseworkEvent
import kotlinx.coroutines.CoroutineScope

/** Runs in the listener's scope: sends the "new coursework" event for [data] on the listener's bus. */
class NewCourseworkCoroutine(
    val listener: CoursesPusherEventListener,
    val data: NewCourseworkEventData
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = listener.sendNewCourseworkEvent(data)
}
