package com.syrino.android.app.analytics

/**
 * What the user did in an analytics event. [pastTenseAction] is the word that starts the event's
 * name ("viewed chooser", "shared ...", "played ...").
 */
enum class Action(val pastTenseAction: String) {
    CLICK("clicked"),
    DISABLE("disabled"),
    ENABLE("enabled"),
    PLAY("played"),
    SHARE("shared"),
    VIEW("viewed")
}
