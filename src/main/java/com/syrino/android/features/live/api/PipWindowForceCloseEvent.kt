package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/** Sent on the app's event bus when a picture-in-picture live window must close (the session ended). */
class PipWindowForceCloseEvent : Event
