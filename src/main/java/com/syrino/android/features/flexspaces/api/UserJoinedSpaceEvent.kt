package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.events.Event

/** App bus event: a member joined the space [spaceId] (realtime "user_joined_space"). */
data class UserJoinedSpaceEvent(val spaceId: Long) : Event
