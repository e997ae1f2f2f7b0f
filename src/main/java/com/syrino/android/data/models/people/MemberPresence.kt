package com.syrino.android.data.models.people

import com.google.gson.Gson
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The members of the current network who are online, as avatars: loaded from the server by
 * [fetchNext], then kept current by the network channel's "member_online"/"member_offline"
 * events once [registerPresenceMonitoring] is called; [dataChangedHandler] runs on each change.
 */
class MemberPresence private constructor(
    private val networkId: Long,
    // Only these members are shown when set (a conversation's members).
    private val memberIds: Set<Long>? = null
) : LegacyIndexablePageableModel {
    val avatars = mutableListOf<Avatar>()

    override val count: Int get() = avatars.size

    override fun getItem(index: Int): Avatar = avatars[index]

    var dataChangedHandler: (() -> Unit)? = null

    /** Whether a fetch has answered (with members or an error). */
    override var isFetched = false
        private set

    private val monitor = object : RealtimeEvent() {
        override fun getEvents() = arrayOf(ONLINE, OFFLINE)

        override fun parseAndProcess(eventName: String, json: String) {
            val member = Gson().fromJson(json, PersonThinData::class.java)
            if (memberIds != null && member.id !in memberIds) return
            avatars.removeAll { it.id == member.id.toString() }
            if (eventName == ONLINE) avatars.add(Avatar.createForPerson(member))
            dataChangedHandler?.invoke()
        }
    }

    /** Runs [handler] on each change. */
    @JvmName("assignDataChangedHandler")
    fun setDataChangedHandler(handler: () -> Unit) {
        dataChangedHandler = handler
    }

    /** Follows members going online or offline on the network's realtime channel. */
    fun registerPresenceMonitoring() = Realtime.register("network-$networkId", monitor)

    /** Loads who is online now; [onSuccess] gets the number of members online. */
    fun fetchNext(handler: SubscriptionHandler?, onSuccess: MNConsumer<Int>?, onError: MNConsumer<CommandError>?) {
        NetworkPresenter.getMembers(handler, true, { members ->
            isFetched = true
            avatars.clear()
            avatars.addAll(members.filter { memberIds == null || it.id in memberIds }.map { Avatar.createForPerson(it) })
            MNCallback.safeInvoke(onSuccess, avatars.size)
        }, {
            isFetched = true
            Timber.w("Could not load who is online: ${it.message}")
            MNCallback.safeInvoke(onError, it)
        })
    }

    companion object {
        private const val ONLINE = "member_online"
        private const val OFFLINE = "member_offline"

        /**
         * Takes a fetched page of online members ([MemberData] items) into [presence], then gives
         * [onSuccess] the number of members online.
         */
        @JvmStatic
        fun onMembersFetched(presence: MemberPresence, onSuccess: MNConsumer<Any?>, data: ListData<Any?>) {
            presence.isFetched = true
            presence.avatars.clear()
            data.items.forEach { presence.avatars.add(Avatar.createForPerson(it as MemberData)) }
            presence.dataChangedHandler?.invoke()
            onSuccess.accept(presence.avatars.size)
        }

        /** Presence of the current network's members. */
        @JvmStatic
        fun createForNetwork() = MemberPresence(Network.current().id)

        /** Presence of [conversation]'s other members. */
        @JvmStatic
        fun createForConversation(conversation: Conversation) =
            MemberPresence(Network.current().id, conversation.data.otherUserIds.toSet())
    }
}
