package com.syrino.android.contexts.services

import com.google.firebase.messaging.FirebaseMessagingService

/** The app's Firebase Cloud Messaging service: hears the push token and messages Firebase hands the device. */
class MNFCMListenerService : FirebaseMessagingService() {
    companion object
}
