package com.syrino.android.features.flexspaces.presenters.network.pusher.events

import app.callbacks.dispatch.SwitchedAction
import app.solmebex.pusher.SpaceUpdatedHandler
import app.solmebex.pusher.UserLeftSpaceHandler
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.data.json.space.SolmeBexData
import com.syrino.android.features.flexspaces.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.flexspaces.data.pusher.UserLeftSpaceEventData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Realtime listener for spaces: "user_left_space" becomes a [UserLeftSpaceEvent][com.syrino.android.features.flexspaces.api.UserLeftSpaceEvent]
 * on [messageBus], sent from [scope];
 * "user_joined_space" a [UserJoinedSpaceEvent][com.syrino.android.features.flexspaces.api.UserJoinedSpaceEvent];
 * "space_updated" (the space's data) a [SpaceUpdatedEvent][com.syrino.android.features.flexspaces.api.SpaceUpdatedEvent]. A payload that fails to deserialize is skipped.
 */
class SolmeBexPusherEventListener(
    val messageBus: Message.Bus<Event>,
    val scope: CoroutineScope
) : RealtimeEvent() {

    override fun parseAndProcess(eventName: String, json: String) {
        when (eventName) {
            "user_left_space" -> json.deserializeInto(UserLeftSpaceEventData::class.java)?.let { data ->
                scope.launch { UserLeftSpaceHandler(this@SolmeBexPusherEventListener, data)() }
            }
            "user_joined_space" -> json.deserializeInto(UserJoinedSpaceEventData::class.java)?.let { data ->
                SwitchedAction(12, this, data).run()
            }
            "space_updated" -> json.deserializeInto(SolmeBexData::class.java)?.let { data ->
                scope.launch { SpaceUpdatedHandler(this@SolmeBexPusherEventListener, SolmeBex.from(data))() }
            }
        }
    }

    override fun getEvents(): Array<String> = arrayOf("user_left_space", "user_joined_space", "space_updated")
}
