package com.syrino.android.app.analytics

import java.io.Serializable

/** Where an analytics event happens: the name of the screen a component or popup serves. */
class AnalyticsContext : Serializable {
    private var name = ""

    val screenName: String
        get() = name

    fun setScreenName(screenName: String) {
        name = screenName
    }
}
