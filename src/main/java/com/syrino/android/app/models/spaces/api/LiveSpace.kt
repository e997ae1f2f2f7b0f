package com.syrino.android.app.models.spaces.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A live space as the REST API sends it (`live_spaces/{id}`): whether its stream is recorded and
 * whether it is on air (transmitting) now.
 */
class LiveSpace(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("is_recording") val isRecording: Boolean = false,
    @SerializedName("is_transmitting") val isTransmitting: Boolean = false,
) : Serializable
