package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The meeting a livestream runs in, as the REST API sends it when the member joins: the meeting and their attendee id. */
class ChimeMeetingData(
    @SerializedName("meeting_id") val meetingId: String = "",
    @SerializedName("attendee_id") val attendeeId: String = "",
) : Serializable
