package com.syrino.android.data.models.people

import com.google.gson.Gson
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar

/**
 * The members chosen for a chat that is not created yet, as avatars (nothing to fetch). Once
 * [registerPresenceMonitoring] is called, members going online or offline on the network's
 * channel call the data changed handler, so their avatars are redrawn.
 */
class ChatSelectedMemberPresence(private val avatars: List<Avatar>) : LegacyIndexablePageableModel {
    override val count: Int get() = avatars.size
    override val isFetched = true
    private var dataChangedHandler: (() -> Unit)? = null

    override fun getItem(index: Int): Avatar = avatars[index]

    private val monitor = object : RealtimeEvent() {
        override fun getEvents() = arrayOf("member_online", "member_offline")

        override fun parseAndProcess(eventName: String, json: String) {
            val member = Gson().fromJson(json, PersonThinData::class.java)
            if (avatars.any { it.id == member.id.toString() }) dataChangedHandler?.invoke()
        }
    }

    fun setDataChangedHandler(handler: () -> Unit) {
        dataChangedHandler = handler
    }

    fun registerPresenceMonitoring() = Realtime.register("network-${Network.current().id}", monitor)
}
