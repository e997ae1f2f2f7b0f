package com.syrino.android.app.analytics

import java.io.Serializable

/** Where an analytics event happens: the name of the screen the user is on. */
class AnalyticsContext(var screenName: String = "") : Serializable {
    @JvmName("changeScreenName")
    fun setScreenName(name: String) {
        screenName = name
    }
}
