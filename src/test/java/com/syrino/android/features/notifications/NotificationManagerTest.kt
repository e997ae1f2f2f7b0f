/*
 * Checks the notification manager against the local test servers and the app's event bus. The
 * first test collects every bus event into a list, fetches the notifications, marks one as read,
 * broadcasts an update and then marks all as read, checking the server's stored flags after each
 * step. The second test feeds notification data straight into the manager and checks the order,
 * the unread counter and the unread flag. Each test calls clear() first, because the manager is a
 * shared object whose contents outlive a single test.
 */
package com.syrino.android.features.notifications

import com.syrino.android.app.events.Event
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.notifications.api.NotificationMarkedAsReadEvent
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.testing.Servers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationManagerTest {

    /**
     * Reads the server's own is_read flag for the notification, so the checks cover what was
     * written on the server rather than the manager's local copy.
     */
    private fun serverRead(id: Int) = Servers.get("notifications/$id").asJsonObject["is_read"].asBoolean

    @Test
    fun fetchesMarksOneAndAllReadOnTheServerAndTellsTheBus() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val events = mutableListOf<Event>()
        // The collector is started before fetch so that the update event fetch raises is captured.
        // Events are appended from this coroutine while the test polls the list.
        MBApplication.scope.launch { MBApplication.eventBus.events.collect { events += it } }
        NotificationManager.clear()
        var fetched = false
        NotificationManager.fetch(activity, { fetched = true }, { })
        Servers.await { fetched }
        // The higher id is expected first, so the order is not the order of arrival.
        assertEquals(listOf(2L, 1L), NotificationManager.getNotifications().map { it.id })
        assertEquals(1, NotificationManager.getUnreadNotificationsCount())

        // The update event from fetch can arrive after the success callback. The test waits for
        // it, and removeAt(0) drops it so that index 0 below is the mark-as-read event.
        Servers.await { events.isNotEmpty() }
        assertTrue(events.removeAt(0) is NotificationUpdateEvent)
        NotificationManager.markNotificationAsRead(2)
        NotificationManager.broadcastNotificationUpdate()
        // Waits for both the server write and two new events: the marked-as-read event for id 2,
        // then the update event from the broadcast.
        Servers.await { serverRead(2) && events.size == 2 }
        assertTrue(serverRead(2))
        assertFalse(NotificationManager.hasUnreadNotifications())
        assertEquals(2L, (events[0] as NotificationMarkedAsReadEvent).id)
        assertTrue(events[1] is NotificationUpdateEvent)

        var done = false
        // Only the success callback is used; a failure leaves done false and the await below keeps
        // polling.
        NotificationManager.markAllAsRead(activity, { done = true }, { })
        Servers.await { done }
        assertTrue(serverRead(1) && serverRead(2))
    }

    @Test
    fun countsOnlyNewOrNewlyUnreadNotifications() {
        NotificationManager.clear()
        NotificationManager.addOrUpdateNotification(NotificationData(1, true))
        NotificationManager.addOrUpdateNotification(NotificationData(2, false))
        NotificationManager.addOrUpdateNotification(NotificationData(2, false))
        NotificationManager.addOrUpdateNotification(NotificationData(1, false))
        // Id 1 went in first but is listed second, and the two updates added no extra entries:
        // four adds leave two notifications.
        assertEquals(listOf(2L, 1L), NotificationManager.getNotifications().map { it.id })
        // The counter reads 3 with only two stored notifications, so it counts additions and
        // changes rather than the current unread entries.
        assertEquals(3, NotificationManager.getUnreadNotificationsCount())
        NotificationManager.clear()
        // On an empty list a forced count of 4 still gives false, so hasUnreadNotifications does
        // not rest on the counter alone.
        NotificationManager.forceSetUnreadNotificationsCount(4)
        assertFalse(NotificationManager.hasUnreadNotifications())
    }
}
