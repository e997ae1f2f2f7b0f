package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.api.LiveSpace
import java.io.Serializable

/**
 * The meeting a livestream runs in, as the REST API sends it when the member joins: the meeting,
 * their attendee id and whether they joined as a speaker; a host's new meeting also brings the
 * [liveSpace] the server made for the livestream.
 */
class ChimeMeetingData(
    @SerializedName("meeting_id") val meetingId: String = "",
    @SerializedName("attendee_id") val attendeeId: String = "",
    @SerializedName("is_speaker") private val speaker: Boolean = false,
    @SerializedName("live_space") val liveSpace: LiveSpace? = null,
) : Serializable {
    fun isSpeaker() = speaker
}
