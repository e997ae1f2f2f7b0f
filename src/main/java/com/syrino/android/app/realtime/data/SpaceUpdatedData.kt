package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName

/** Realtime "updated" event data: the space whose details changed on the server. */
data class SpaceUpdatedData(@SerializedName("space_id") val spaceId: Long = 0)
