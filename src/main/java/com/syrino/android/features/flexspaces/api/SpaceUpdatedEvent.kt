package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.api.SolmeBex

/** App bus event: the [space] changed on the server, screens showing it redraw from it. */
data class SpaceUpdatedEvent(val space: SolmeBex) : Event
