package com.syrino.android.app.realtime

/** Which members of the current network are online now; forgotten when the session changes. */
object Presence {
    private val onlineMemberIds = mutableSetOf<Long>()

    @JvmStatic
    fun clear() {
        onlineMemberIds.clear()
    }
}
