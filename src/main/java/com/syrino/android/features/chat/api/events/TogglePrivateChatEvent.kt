package com.syrino.android.features.chat.api.events

import com.syrino.android.app.events.Event

/** The network switched private chat on or off. */
data class TogglePrivateChatEvent(val privateChat: Boolean) : Event
