package com.syrino.android.data.constants

/**
 * The states of the app session: 0 not initialized, 1 restored and waiting for a refresh, 2 the
 * app token was refused, 10 no primary network, 11 no signed-in user, 100 ready, 999 failed.
 */
object AppSessionState {
    @JvmStatic
    fun getDisplayString(state: Int): String = when (state) {
        0 -> "Uninitialized"
        1 -> "Pending Refresh"
        2 -> "App Token Unauthorized"
        10 -> "No Primary Network"
        11 -> "No Current User"
        100 -> "Session Ready"
        999 -> "Session Error"
        else -> "Unknown ($state)"
    }
}
