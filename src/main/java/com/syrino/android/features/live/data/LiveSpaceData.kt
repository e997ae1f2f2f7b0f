package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName

/** A live space as the REST API sends it in lists: whether it is recorded and on air. */
data class LiveSpaceData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("is_recording") val isRecording: Boolean = false,
    @SerializedName("is_transmitting") val isTransmitting: Boolean = false,
)
