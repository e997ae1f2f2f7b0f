package com.syrino.android.features.live.models.people

import java.io.Serializable

/** The attendees picked to speak in a live space, bounded by the space's [remainingInvites]. */
class LiveSelectedAttendeePresence(val remainingInvites: Int) : Serializable
