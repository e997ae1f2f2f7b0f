package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName

/** Realtime "new_coursework" event data: the course space that has new coursework. */
data class NewCourseworkEventData(@SerializedName("space_id") val spaceId: Long = 0)
