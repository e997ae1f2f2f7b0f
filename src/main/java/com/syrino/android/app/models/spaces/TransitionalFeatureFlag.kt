package com.syrino.android.app.models.spaces

/** A flag for a feature being rolled out; listed by [key] in a network's `feature_flags` like [FeatureFlag]. */
enum class TransitionalFeatureFlag {
    ANDROID_CHAT_COMPOSE_MIGRATION,
    CHAT_THREADS_PRIVATE_ANDROID,
    NATIVE_VIDEO_PIP,
    SPACE_CHAT_IN_CONVERSATIONS_LIST;

    val key: String
        get() = name.lowercase()
}
