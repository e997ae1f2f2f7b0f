package com.syrino.android.legacy

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.receivers.ConnectivityReceiver
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * In-app broadcasts over [LocalBroadcastManager]. A broadcast is an Intent whose action is the
 * broadcast name and whose "message_payload" extra is the sender's Bundle; receivers get that
 * Bundle with the name added under "Key::broadcast_name".
 */
object BroadcastUtil {

    @JvmStatic
    @JvmOverloads
    fun sendLocalBroadcast(name: String, payload: Bundle? = null) {
        Timber.v("Sending local broadcast '$name'")
        val intent = Intent(name).putExtra("message_payload", payload)
        LocalBroadcastManager.getInstance(MBApplication.getContext()).sendBroadcast(intent)
    }

    /**
     * Registers for the broadcast [name] in the handler's context. [callback] gets an Intent whose
     * extras are the payload plus the name. Returns the receiver to unregister later.
     */
    @JvmStatic
    fun registerLocalReceiver(
            handler: SubscriptionHandler,
            name: String,
            callback: (Intent) -> Unit
    ): BroadcastReceiver {
        val receiver = ConnectivityReceiver(MNConsumer<Bundle> { callback(Intent(name).putExtras(it)) }, name)
        LocalBroadcastManager.getInstance(handler.viewContext).registerReceiver(receiver, IntentFilter(name))
        return receiver
    }

    /** Unregisters [receiver] from the handler's context; a null receiver is ignored. */
    @JvmStatic
    fun unregisterLocalReceiver(handler: SubscriptionHandler, receiver: BroadcastReceiver?) {
        if (receiver == null) return
        LocalBroadcastManager.getInstance(handler.viewContext).unregisterReceiver(receiver)
    }
}
