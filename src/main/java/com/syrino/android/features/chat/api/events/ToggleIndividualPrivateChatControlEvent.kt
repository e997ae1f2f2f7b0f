package com.syrino.android.features.chat.api.events

import com.syrino.android.app.events.Event

/** The network let members switch private chat off for themselves, or took that away. */
data class ToggleIndividualPrivateChatControlEvent(val individualPrivateChatControl: Boolean) : Event
