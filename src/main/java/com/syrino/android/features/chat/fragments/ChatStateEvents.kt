package com.syrino.android.features.chat.fragments

import com.syrino.android.app.events.Event

/** App bus event: chat in the current space was turned on or off ([currentState]). */
data class NodeChatStateChangedEvent(val currentState: Boolean) : Event

/** App bus event: chat in the whole network was turned on or off ([currentState]). */
data class NetworkChatStateChangedEvent(val currentState: Boolean) : Event

/** App bus event: whether the current member may chat ([chatControl]) changed. */
data class IndividualChatControlChangedEvent(val chatControl: Boolean) : Event
