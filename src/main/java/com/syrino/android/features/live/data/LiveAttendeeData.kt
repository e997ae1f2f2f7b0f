package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.Person

/** A person in a live space as the REST API sends it: who ([user]) and whether they speak (or only watch). */
data class LiveAttendeeData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("is_speaker") val isSpeaker: Boolean = false,
    @SerializedName("user") val user: Person = Person(),
)
