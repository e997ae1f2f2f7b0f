package com.syrino.android.app.models.spaces

/** Features the server can switch on per network. */
enum class FeatureFlag {
    CONVERSATION_MUTING,
}
