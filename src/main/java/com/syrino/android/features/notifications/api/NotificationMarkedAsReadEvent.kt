package com.syrino.android.features.notifications.api

import com.syrino.android.app.events.Event

/** The notification with [id] was marked read on this device. */
class NotificationMarkedAsReadEvent(val id: Long) : Event
