package com.syrino.android.features.feed.cards.prompt.profile.notification

import android.content.Context
import com.syrino.android.app.callbacks.MNConsumer
import notification.SmallNotificationCallback

/** The small feed card asking to turn on push notifications; its button goes to [SmallNotificationCallback]. */
class SmallNotificationPromptCard(context: Context) : NotificationPromptCard(context) {
    override fun callback(): MNConsumer<Any?> = SmallNotificationCallback(this, 0)
}
