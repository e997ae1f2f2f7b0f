package com.syrino.android.features.events.api

/** A member's answer to an event invitation; [value] is how the API spells it. */
enum class RsvpResponse(val value: String) {
    YES("yes"),
    MAYBE("maybe"),
    NO("no"),
    NONE("none")
}
