package com.syrino.android.contexts.services

import callbacks.ResultConsumer
import com.google.firebase.messaging.FirebaseMessagingService

/** The app's Firebase Cloud Messaging service: hears the push token and messages Firebase hands the device. */
class MNFCMListenerService : FirebaseMessagingService() {

    /** A new push token: register it with the server and re-subscribe the topics. */
    override fun onNewToken(token: String) = ResultConsumer(23).accept(token)

    companion object
}
