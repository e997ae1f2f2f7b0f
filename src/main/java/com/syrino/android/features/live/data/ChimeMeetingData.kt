package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The meeting a livestream runs in, as the REST API sends it when the member joins: the meeting,
 * their attendee id and whether they joined as a speaker.
 */
class ChimeMeetingData(
    @SerializedName("meeting_id") val meetingId: String = "",
    @SerializedName("attendee_id") val attendeeId: String = "",
    @SerializedName("is_speaker") private val speaker: Boolean = false,
) : Serializable {
    fun isSpeaker() = speaker
}
