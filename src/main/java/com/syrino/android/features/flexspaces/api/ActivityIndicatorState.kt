package com.syrino.android.features.flexspaces.api

/** Whether a space (or a collection of spaces) has activity the member has not seen. */
enum class ActivityIndicatorState {
    NONE,
    NEW_ACTIVITY,
}
