package com.syrino.android.features.notifications.api

import com.syrino.android.app.events.Event

/** The notification list or unread count changed; views showing them redraw. */
class NotificationUpdateEvent(val updateView: Boolean) : Event
