/*
 * Broadcast receiver that copies an intent's message payload bundle, stamps it with the broadcast
 * name and hands it to a consumer.
 */
package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.isConnectedToInternet

class ConnectivityReceiver(consumer: MNConsumer<Bundle>?, name: String?) : BroadcastReceiver() {
    /**
     * kind is fixed at 0, so onReceive takes the forwarding branch.
     */
    @JvmField val kind = 0
    @JvmField val primary: Any? = consumer
    @JvmField val secondary: Any? = name

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> { // broadcast forwarder (primary: consumer, secondary: broadcast name)
                val consumer = primary as MNConsumer<Bundle>?
                if (consumer != null) {
                    var payload = intent.getBundleExtra("message_payload")
                    // A missing extra is replaced by an empty Bundle, so the consumer always
                    // receives the name key.
                    if (payload == null) payload = Bundle()
                    payload.putString("Key::broadcast_name", secondary as String?)
                    consumer.accept(payload)
                }
            }
            else -> { // network checker (primary: onConnected, secondary: onDisconnected)
                // Connectivity is checked at receive time: primary runs when the device is
                // connected, secondary otherwise.
                if (isConnectedToInternet(context)) (primary as () -> Unit).invoke()
                else (secondary as () -> Unit).invoke()
            }
        }
    }
}
