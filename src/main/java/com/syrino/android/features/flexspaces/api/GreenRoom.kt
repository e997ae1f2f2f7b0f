package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity

/** A live space's green room, where speakers wait before going on stage; it can be left. */
interface GreenRoom {
    /** Leaves the green room: [onLeft] once left, [onError] when the server refused. */
    fun leave(activity: MainActivity, onLeft: MNAction, onError: MNConsumer<CommandError>)
}
