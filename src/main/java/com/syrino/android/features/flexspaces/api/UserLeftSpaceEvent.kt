package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.events.Event

/** App bus event: a member left the space [spaceId] (realtime "user_left_space"). */
data class UserLeftSpaceEvent(val spaceId: Long) : Event
