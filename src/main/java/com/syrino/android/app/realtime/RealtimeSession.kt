package com.syrino.android.app.realtime

import app.feed.prompts.ViewBindingProvider
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.realtime.PrivateChatToggleEvent
import com.syrino.android.features.course.realtime.TocProgressResetActivityEvent
import com.syrino.android.features.flexspaces.presenters.network.pusher.events.SolmeBexPusherEventListener
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import timber.log.Timber

/**
 * The realtime listeners that live as long as a user session: the current network's
 * `network-{id}` channel, whose "updated" events refresh the network model; and the listeners of
 * the user's private channels (a conversation's messages).
 */
object RealtimeSession {
    private val sessionListeners = mutableListOf<Pair<String, RealtimeEvent>>()

    /** Registers the session's listeners for the current network (dropping any earlier ones). */
    @JvmStatic
    fun registerSessionChannels() {
        unregisterSessionChannels()
        val network = Network.current()
        Timber.d("Registering session channels for network ${network.id}")
        val channel = "network-${network.id}"
        val listener = NetworkPusherEventListener(MBApplication.eventBus, MBApplication.scope, network)
        sessionListeners += channel to listener
        // Course progress resets and new coursework of the network's spaces come on the same channel.
        sessionListeners += channel to CoursesPusherEventListener(MBApplication.eventBus, MBApplication.scope)
        sessionListeners += channel to TocProgressResetActivityEvent(MBApplication.eventBus, MBApplication.scope)
        // So do members leaving the network's spaces.
        sessionListeners += channel to SolmeBexPusherEventListener(MBApplication.eventBus, MBApplication.scope)
        // And members' feed activity.
        sessionListeners += channel to UserActivityEvent(MBApplication.scope)
        // And a video's thumbnail, once captured, goes to the posts showing that video (ViewBindingProvider 7).
        sessionListeners += channel to object : RealtimeEvent() {
            override fun parseAndProcess(eventName: String, json: String) {
                json.deserializeInto(VideoThumbnailCapturedData::class.java)?.let { ViewBindingProvider(it, 7)() }
            }
            override fun getEvents() = arrayOf("video_thumbnail_captured")
        }
        // And the network's private-chat settings and members' private-chat switches.
        sessionListeners += channel to PrivateChatToggleEvent(MBApplication.eventBus, MBApplication.scope, network, User.current())
        sessionListeners.forEach { (name, event) -> Realtime.register(name, event) }
    }

    /** Removes the listeners [registerSessionChannels] registered. */
    @JvmStatic
    fun unregisterSessionChannels() {
        sessionListeners.forEach { (channel, listener) -> Realtime.unregister(channel, listener) }
        sessionListeners.clear()
    }

    /** Hands [event] the events of the user's private [channel]. */
    @JvmStatic
    fun registerPrivateEventListener(channel: String, event: RealtimeEvent) = Realtime.register(channel, event)

    @JvmStatic
    fun unregisterPrivateEventListener(channel: String, event: RealtimeEvent) = Realtime.unregister(channel, event)
}
