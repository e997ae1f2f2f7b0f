package com.syrino.android.app.managers

/** App-wide settings for how the app talks to the server. */
object AppConfig {
    /** How many chat messages one page request asks for. */
    @JvmStatic
    fun getChatPageSize(): Int = 25
}
