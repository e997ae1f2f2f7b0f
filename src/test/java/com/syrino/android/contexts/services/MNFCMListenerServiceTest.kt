/*
 * Feeds three push messages to MNFCMListenerService and checks what NotificationManager keeps and
 * what the event bus announces. A collector is launched on the application scope before any push,
 * so no NotificationUpdateEvent is missed. NotificationManager is cleared first, so notifications
 * from earlier tests do not count. Two pushes share id 7 and the third has no notification fields,
 * so exactly one notification should remain, carrying the later text.
 */
package com.syrino.android.contexts.services

import com.google.firebase.messaging.RemoteMessage
import com.syrino.android.app.events.Event
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.testing.Servers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MNFCMListenerServiceTest {

    /**
     * Every message carries the same last_activity_at first; the given pairs follow it in mapOf,
     * so a caller's pair with that key would replace it.
     */
    private fun push(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("app").setData(mapOf("last_activity_at" to "2026-12-17T06:00:00Z", *data)).build()

    /** A pushed notification is kept and the views are told; a push of the same id updates it; one without a notification is ignored. */
    @Test
    fun aPushedNotificationIsKeptAndAnnounced() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val events = mutableListOf<Event>()
        // Collects every bus event into the list; the job is cancelled at the end because the
        // collector never finishes by itself.
        val job = MBApplication.scope.launch { MBApplication.eventBus.events.collect { events += it } }
        NotificationManager.clear()
        val service = Robolectric.setupService(MNFCMListenerService::class.java)
        service.onMessageReceived(push("id" to "7", "is_read" to "false", "text" to "Di mentioned you"))
        service.onMessageReceived(push("id" to "7", "is_read" to "true", "text" to "Di mentioned you twice"))
        service.onMessageReceived(push("title" to "Weekly digest"))
        // The wait is for two update events, not three: the push with no notification data is
        // expected to announce nothing.
        Servers.await { events.filterIsInstance<NotificationUpdateEvent>().size == 2 }
        assertEquals(listOf("Di mentioned you twice"), NotificationManager.getNotifications().map { it.text })
        assertEquals(1, NotificationManager.getUnreadNotificationsCount())
        // Every announcement asks the views to redraw.
        assertTrue(events.filterIsInstance<NotificationUpdateEvent>().all { it.updateView })
        job.cancel()
    }
}
