package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.OwnableSpace
import timber.log.Timber

/** The spaces the app has loaded in the current session, by id; a new or ended session starts empty. */
object Spaces {
    private val cached = mutableMapOf<Long, OwnableSpace>()

    @JvmStatic
    fun cache(space: OwnableSpace) {
        cached[space.id] = space
    }

    @JvmStatic
    fun onSessionInitialize() = forget("initialized")

    @JvmStatic
    fun onSessionTerminate() = forget("terminated")

    private fun forget(reason: String) {
        Timber.d("Session $reason: forgetting ${cached.size} cached spaces")
        cached.clear()
    }
}
