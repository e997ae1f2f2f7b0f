package com.syrino.android.contexts.services

import callbacks.ResultConsumer
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.notifications.NotificationManager

/** The app's Firebase Cloud Messaging service: hears the push token and messages Firebase hands the device. */
class MNFCMListenerService : FirebaseMessagingService() {

    /** A new push token: register it with the server and re-subscribe the topics. */
    override fun onNewToken(token: String) = ResultConsumer(23).accept(token)

    /** A push carrying a notification (its fields as the REST API names them) is kept, and the views showing notifications are told. */
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val id = data["id"]?.toLongOrNull() ?: return
        NotificationManager.addOrUpdateNotification(NotificationData(id, data["is_read"].toBoolean(), data["text"].orEmpty(),
            data["avatar_url"], data["last_activity_at"].orEmpty(), data["link"].orEmpty()))
        NotificationManager.broadcastNotificationUpdate(true)
    }

    companion object
}
