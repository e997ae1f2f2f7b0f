package com.syrino.android.app.models.spaces

/** A feature a network may switch on; the server lists the [key]s of those on in `feature_flags`. */
enum class FeatureFlag {
    AMBASSADOR,
    CONVERSATION_MUTING,
    CONVERSATION_STARTER,
    DATADOG_RUM,
    EVENTS,
    GROUP_CHAT,
    HASHTAGS,
    LOCATION,
    MEMBER_PROFILE_SIMILARITIES,
    SEGMENTS;

    val key: String
        get() = name.lowercase()
}
