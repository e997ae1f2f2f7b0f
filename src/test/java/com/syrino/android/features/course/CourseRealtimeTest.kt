/*
 * Checks that the course events "new_coursework" and "toc_progress_reset", pushed on network 1's
 * channel, reach the app event bus as NewCourseworkAvailableEvent and TocProgressResetEvent. The
 * collector starts before the channels are registered, the test waits for the subscription before
 * triggering, and it cancels the collector before stopping realtime.
 */
package com.syrino.android.features.course

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.features.flexspaces.api.NewCourseworkAvailableEvent
import com.syrino.android.testing.Servers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CourseRealtimeTest {

    @Test
    fun courseEventsOnTheNetworkChannelReachTheAppBus() {
        Servers.start()
        val received = mutableListOf<Event>()
        val job = MBApplication.scope.launch { MBApplication.eventBus.events.collect { received += it } }
        AppSession.currentNetwork = Network.from(NetworkData(1, "Explorers Club"))
        RealtimeSession.registerSessionChannels()
        Realtime.resume()
        Servers.await { Servers.isSubscribed("network-1") }

        // Only the space id 42 is asserted on the resulting event; the title in the payload is not
        // compared.
        Servers.trigger("network-1", "new_coursework", """{"space_id": 42, "title": "Week 2"}""")
        Servers.trigger("network-1", "toc_progress_reset", """{"space_id": 43}""")
        Servers.await { received.size == 2 }
        // Set comparison: the two events may arrive in either order.
        assertEquals(setOf(NewCourseworkAvailableEvent(42), TocProgressResetEvent(43)), received.toSet())
        job.cancel()
        Realtime.clearAndStop()
    }
}
