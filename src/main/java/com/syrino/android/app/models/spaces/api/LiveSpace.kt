package com.syrino.android.app.models.spaces.api

import com.syrino.android.features.live.models.people.LiveParticipantPresence
import androidx.databinding.BaseObservable
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * A live space as the REST API sends it (`live_spaces/{id}`): whether its stream is recorded and
 * whether it is on air (transmitting) now.
 */
open class LiveSpace(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("is_recording") val isRecording: Boolean = false,
    @SerializedName("is_transmitting") val isTransmitting: Boolean = false,
    @SerializedName("remaining_invites_count") private val remainingInvites: Int = 0,
) : BaseObservable(), Serializable {
    @Transient
    private var presence: LiveParticipantPresence? = null

    /** The space's participants as its lists show them (search, selection); kept on this device only. */
    val participantPresence: LiveParticipantPresence
        get() = presence ?: LiveParticipantPresence().also { presence = it }

    /** How many more speakers the space's hosts may invite. */
    fun getRemainingInvitesCount(): Int = remainingInvites

    companion object {
        /** Loads how much of its livestream allowance (engagement boosts) the current network has used. */
        @JvmStatic
        fun getUsage(handler: SubscriptionHandler?, onSuccess: MNConsumer<JsonObject>, onError: MNConsumer<CommandError>) =
            NetworkPresenter.getLiveUsage(handler, Network.current().id, onSuccess, onError)

        /** The live space the session already knows by the data's id, else one built from [data] (and kept). */
        @JvmStatic
        fun getOrCreate(data: LiveSpaceData): LiveSpace = Spaces.getLiveSpace(data.id) ?: Spaces.cache(LiveSpaceImpl(data))

        /** Fetches the live space [id] from the server, whatever the app knew of it. */
        @JvmStatic
        fun forceFetch(handler: SubscriptionHandler?, id: Long, onSuccess: MNConsumer<in LiveSpace>, onError: MNConsumer<in CommandError>) {
            NetworkPresenter.getLiveSpace(handler, id, onSuccess, onError)
        }
    }
}
