package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/** Sent on the app's event bus when the set of spaces that are live now has changed. */
class GlobalLiveSpacesEvent : Event
