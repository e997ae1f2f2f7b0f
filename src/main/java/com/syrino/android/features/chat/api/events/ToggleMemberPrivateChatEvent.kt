package com.syrino.android.features.chat.api.events

import com.syrino.android.app.events.Event

/** Member [userId] switched their private chat on or off. */
data class ToggleMemberPrivateChatEvent(val memberPrivateChatEnabled: Boolean, val userId: Long) : Event
