package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** The server's maintenance notice: the [message] shown to users while the service is down. */
data class MaintenanceMessageData(@SerializedName("message") val message: String? = null)
