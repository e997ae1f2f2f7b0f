package com.syrino.android.features.notifications

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.NotificationData
import com.syrino.android.extensions.ItemWithIndex
import com.syrino.android.extensions.empty
import com.syrino.android.features.notifications.api.NotificationMarkedAsReadEvent
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.presenters.utils.SubscriptionHandler

object NotificationManager {
    private var notifications: List<NotificationData> = emptyList()
    private var unreadCount = 0

    @JvmStatic
    fun notificationsCount() = notifications.size

    @JvmStatic
    fun addOrUpdateNotification(notification: NotificationData) {
        // A known id is updated in place rather than added again. The unread count rises only when
        // a read entry turns unread.
        notifications.firstOrNull { it.id == notification.id }?.let { availableNotification ->
            if (availableNotification.isRead && !notification.isRead) {
                unreadCount += 1
            }
            availableNotification.copyFrom(notification)
            return
        }

        // A new entry is put at the front, so the newest stays first, and it adds one to the
        // unread count.
        notifications = listOf(notification) + notifications
        unreadCount += 1
    }

    @JvmStatic
    @JvmOverloads
    fun broadcastNotificationUpdate(updateView: Boolean = false) {
        MBApplication.eventBus.send(NotificationUpdateEvent(updateView), MBApplication.scope)
    }

    @JvmStatic
    fun clear() {
        notifications = listOf()
        unreadCount = 0
    }

    @JvmStatic
    fun fetch(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getNotifications(
            handler,
            { data ->
                onSuccess.run()
            },
            onError,
            "1",
            "100"
        )
    }

    @JvmStatic
    fun hasNotifications() = notifications.isNotEmpty()

    /**
     * Both checks are needed because forceSetUnreadNotificationsCount can leave a positive count
     * while the list is empty.
     */
    @JvmStatic
    fun hasUnreadNotifications() = hasNotifications() && unreadCount > 0

    @JvmStatic
    fun markAllAsRead(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.markAllNotificationsAsRead(
            handler,
            {
                onSuccess.run()
            },
            { error ->
                onError.accept(error)
            }
        )
    }

    @JvmStatic
    @JvmOverloads
    fun markNotificationAsRead(id: Long, originMethod: String = String.empty()) {
        // Locate the notification together with its position in the list
        var index: ItemWithIndex<NotificationData>? = null
        for ((position, notification) in notifications.withIndex()) {
            if (notification.id == id) {
                index = ItemWithIndex(notification, position)
                break
            }
        }

        // The count drops only if the entry was still unread, so marking the same id twice does
        // not subtract twice. The event is sent only for ids held locally, but the server request
        // below is always sent.
        index?.let {
            if (!it.item.isRead) {
                it.item.isRead = true
                unreadCount -= 1
            }

            MBApplication.eventBus.send(NotificationMarkedAsReadEvent(id), MBApplication.scope)
        }

        NetworkPresenter.readNotification(
            MBApplication.mainActivity,
            id,
            originMethod,
            {},
            {}
        )
    }

    /**
     * Replaces the tracked count without touching the isRead flags of held entries.
     */
    @JvmStatic
    fun forceSetUnreadNotificationsCount(count: Int) {
        unreadCount = count
    }

    @JvmStatic
    fun getNotifications() = notifications

    @JvmStatic
    fun getUnreadNotificationsCount() = unreadCount
}
