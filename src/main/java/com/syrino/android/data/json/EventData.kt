package com.syrino.android.data.json

import com.syrino.android.data.models.Event

/** An event as the server sends it back once it is saved; its post becomes an event card. */
class EventData : Event()
