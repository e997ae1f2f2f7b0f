package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The event part of an event post, as the server sends it. */
class EventData(
    /** Only the creator answers RSVPs, so there is nobody else to tell when it is deleted. */
    @SerializedName("creator_only_rsvp") val creatorOnlyRsvp: Boolean = false,
    /** Where the event happens: "in_person", "online", or "zoom" for an external Zoom meeting. */
    @SerializedName("location_type") val locationType: String? = null,
    /** The repeat rule of a recurring event; empty for a one-off event. */
    val recurrence: String? = null,
) : Serializable {
    val isZoomType: Boolean get() = locationType == "zoom"
}
