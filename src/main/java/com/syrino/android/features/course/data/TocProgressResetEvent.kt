package com.syrino.android.features.course.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.events.Event

/** A course space's table-of-contents progress was reset; also the realtime event's data. */
data class TocProgressResetEvent(@SerializedName("space_id") val spaceId: Long = 0) : Event
