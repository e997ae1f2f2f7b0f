package com.syrino.android.features.feed.cards.prompt.profile.notification

import android.content.Context
import com.syrino.android.app.callbacks.MNConsumer
import notification.LargeNotificationCallback

/** The large feed card asking to turn on push notifications; its button goes to [LargeNotificationCallback]. */
class LargeNotificationPromptCard(context: Context) : NotificationPromptCard(context) {
    override fun callback(): MNConsumer<Any?> = LargeNotificationCallback(this, 0)
}
