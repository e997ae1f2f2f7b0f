package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.events.Event

/** New coursework is available in the course space [spaceId]. */
data class NewCourseworkAvailableEvent(val spaceId: Long) : Event
