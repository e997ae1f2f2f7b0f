package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.events.Event

/** App bus event: a space's chat screen came into view ([isVisible]) or left it. */
data class SolmeBexConversationVisibilityChangedEvent(val isVisible: Boolean) : Event
