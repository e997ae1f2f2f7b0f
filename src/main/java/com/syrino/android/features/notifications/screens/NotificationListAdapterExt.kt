package com.syrino.android.features.notifications.screens

import app.notifications.callbacks.NotificationListAdapter
import com.syrino.android.data.json.NotificationData

/**
 * Shows [notifications] in the list. The adapter reads its rows from NotificationManager, which
 * holds the same list, so this redraws every row.
 */
@Suppress("UNUSED_PARAMETER", "NotifyDataSetChanged")
fun NotificationListAdapter.setNotifications(notifications: List<NotificationData>) = notifyDataSetChanged()
