/*
 * Watches realtime "updated" events and, when the decoded payload names the same space as the held
 * network, has that network refresh itself. getEvents declares the only event name handled, and
 * parseAndProcess acts on it.
 */
package com.syrino.android.features.network.presenters.network.pusher.events

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.data.SpaceUpdatedData
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.deserializeInto
import kotlinx.coroutines.CoroutineScope

class NetworkPusherEventListener(
    val eventBus: Message.Bus<Event>,
    val scope: CoroutineScope,
    val network: Network
) : RealtimeEvent() {

    override fun parseAndProcess(eventName: String, json: String) {
        // Event names other than "updated" fall through the when untouched, and a payload that
        // deserializes to null is skipped by the safe call.
        when (eventName) {
            "updated" -> json.deserializeInto(SpaceUpdatedData::class.java)?.let { updatedData ->
                if (updatedData.spaceId == network.id) {
                    // Both refresh callbacks are empty, so neither success nor failure changes
                    // anything here.
                    network.refresh(
                        MBApplication.mainActivity,
                        { },
                        { }
                    )
                }
            }
        }
    }

    override fun getEvents(): Array<String> = arrayOf("updated")
}
