package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** A place a member may live in: its display name and coordinates, as location suggestions send it. */
class LocationData(
    @SerializedName("location") val location: String = "",
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
)
