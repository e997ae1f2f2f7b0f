package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A member's pass to an event, holding the link of its external (video meeting) venue. */
class EventPassData(
    @SerializedName("external_event_link") val externalEventLink: String = "",
) : Serializable
