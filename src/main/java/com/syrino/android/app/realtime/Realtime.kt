package com.syrino.android.app.realtime

import android.os.Handler
import android.os.Looper
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app's realtime client: one Pusher connection to the server the `realtime_*` settings name.
 * Listeners register on a channel; each event is handed to them on the main thread.
 */
object Realtime {
    private var pusher: Pusher? = null
    private val listeners = ConcurrentHashMap<String, MutableSet<RealtimeEvent>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Connects (if not connected) and subscribes every channel that has listeners. */
    @JvmStatic
    fun resume() {
        val client = pusher ?: createClient().also { created ->
            pusher = created
            listeners.keys.forEach { subscribe(created, it) }
        }
        client.connect(connectionListener, ConnectionState.CONNECTED)
    }

    /** The subscribed [channel], to send client events on; null when it is not subscribed. */
    @JvmStatic
    fun getChannel(channel: String): RealtimeChannel? = pusher?.getChannel(channel)?.let { RealtimeChannel(it) }

    // A connection after the first is a reconnection: listeners then catch up on what they missed.
    private var hasConnected = false
    private val connectionListener = object : ConnectionEventListener {
        override fun onConnectionStateChange(change: ConnectionStateChange) {
            if (hasConnected) mainHandler.post { listeners.values.flatten().toSet().forEach { it.onReconnected() } }
            hasConnected = true
        }

        override fun onError(message: String?, code: String?, e: Exception?) {
            Timber.w(e, "Realtime connection error $code: $message")
        }
    }

    /** Drops every listener and disconnects. */
    @JvmStatic
    fun clearAndStop() {
        listeners.clear()
        pusher?.disconnect()
        pusher = null
        hasConnected = false
    }

    /** Hands [event] the events of [channel] that it lists. */
    @JvmStatic
    fun register(channel: String, event: RealtimeEvent) {
        val isNew = !listeners.containsKey(channel)
        listeners.getOrPut(channel) { CopyOnWriteArraySet() }.add(event)
        val client = pusher
        if (client != null && isNew) subscribe(client, channel)
        else client?.getChannel(channel)?.let { bind(it, channel, event) }
    }

    @JvmStatic
    fun unregister(channel: String, event: RealtimeEvent) {
        val channelListeners = listeners[channel] ?: return
        channelListeners.remove(event)
        if (channelListeners.isEmpty()) {
            listeners.remove(channel)
            pusher?.unsubscribe(channel)
        }
    }

    private fun subscribe(client: Pusher, channel: String) {
        val subscribed = client.getChannel(channel) ?: client.subscribe(channel)
        listeners[channel]?.forEach { bind(subscribed, channel, it) }
    }

    private fun bind(subscribed: Channel, channel: String, event: RealtimeEvent) {
        event.getEvents().forEach { name ->
            subscribed.bind(name) { received ->
                mainHandler.post {
                    if (listeners[channel]?.contains(event) == true) {
                        runCatching { event.parseAndProcess(received.eventName, received.data) }
                            .onFailure { Timber.e(it, "Realtime event $name failed") }
                    }
                }
            }
        }
    }

    private fun createClient(): Pusher {
        val context = MBApplication.getContext()
        val options = PusherOptions()
            .setHost(context.getString(R.string.realtime_host))
            .setWsPort(context.resources.getInteger(R.integer.realtime_port))
            .setUseTLS(false)
        return Pusher(context.getString(R.string.realtime_key), options)
    }
}
